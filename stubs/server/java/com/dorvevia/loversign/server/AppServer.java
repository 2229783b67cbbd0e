// A stand-in for the app's server, for tests and the start command: HTTP on 127.0.0.1:PORT (the
// account, couple-binding and home-tab endpoints and the cat-island game's under /cat/ (CatGame),
// answered as {"CODE","DESC","DATA"}, a file upload point for the app's object-storage client and
// the mood pictures, the app's web pages under /web/) and its websocket on PORT + 1 (SocketServer);
// the doodle board's relay on DRAW_PORT (DrawRelay). Data is kept in memory (Store).
// `main` starts it on port 8686 for a person; tests use start(0).
package com.dorvevia.loversign.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SIGN_SALT = "loversign";
    /** The doodle board relay's port, the app's drawguess Config.PORT. */
    static final int DRAW_PORT = 8888;

    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final CatGame catGame = new CatGame(this, store);
    private final MessageBoardArea messageBoard = new MessageBoardArea(store);
    private final ProfileArea profileArea = new ProfileArea(this, store);
    private final PostOffice postOffice = new PostOffice(this, store);
    private final ChatArea chatArea = new ChatArea(this, store);
    private final ListsArea listsArea = new ListsArea(store);
    private final DailyQA dailyQA = new DailyQA(this, store);
    private final PostsSleepBreakup postsSleepBreakup = new PostsSleepBreakup(this, store);
    private HttpServer http;
    private SocketServer socket;
    private final DrawRelay drawRelay = new DrawRelay(store);
    private int port;

    /** An endpoint's answer: DESC and DATA (null for none). */
    record Reply(String desc, Object data) {
    }

    interface Endpoint {
        Reply call(Request r);
    }

    /** Ends a request with that CODE and DESC, and DATA when data is not null. */
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String desc) {
            this(code, desc, null);
        }

        Fail(String code, String desc, Object data) {
            super(desc);
            this.code = code;
            this.data = data;
        }
    }

    static Fail fail(String desc) {
        return new Fail("201", desc);
    }

    /** One request's parameters (query and form) and headers. */
    final class Request {
        final Map<String, String> params;
        final Headers headers;

        Request(Map<String, String> params, Headers headers) {
            this.params = params;
            this.headers = headers;
        }

        String get(String key) {
            return params.getOrDefault(key, "");
        }

        String need(String key) {
            String value = get(key).trim();
            if (value.isEmpty()) throw fail("缺少参数" + key);
            return value;
        }

        /** A value the app URL-encoded once more itself. */
        String decoded(String key) {
            try {
                return URLDecoder.decode(get(key), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return get(key);
            }
        }

        void checkSign(String account) {
            if (!Store.digest("MD5", account + SIGN_SALT).equals(get("SIGN"))) throw fail("签名错误");
        }

        /** The logged-in user named by the USERID and TOKEN headers, else 401. */
        Store.User user() {
            Store.User u = store.user(headers.getFirst("USERID"));
            if (u == null || u.token == null || !u.token.equals(headers.getFirst("TOKEN"))) {
                throw new Fail("401", "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private AppServer() {
        routes.put("/loveruser/touristLogin", r -> {
            String account = r.need("ACCOUNT");
            Store.User u = store.find(x -> "TOURIST".equals(x.accountType) && account.equals(x.account));
            if (u == null) {
                u = store.create("TOURIST", account);
                u.nickname = "游客" + tail(u.id);
            }
            return login(u, "登录成功");
        });
        routes.put("/loveruser/sendCode", r -> {
            String phone = r.need("PHONE");
            r.checkSign(phone);
            String code = store.newCode(phone);
            System.out.println("SMS code for +" + r.get("AREA") + " " + phone + ": " + code);
            return new Reply("验证码已发送", null);
        });
        routes.put("/loveruser/verifyCodeSecurityLogin", r -> {
            String phone = r.need("ACCOUNT");
            if (!store.useCode(phone, r.get("CODE"))) throw fail("验证码错误");
            Store.User u = store.find(x -> phone.equals(x.phone));
            if (u == null) {
                u = store.create("PHONE", phone);
                u.phone = phone;
                u.nickname = "用户" + tail(phone);
            }
            return login(u, "登录成功");
        });
        routes.put("/loveruser/registerSecurity", r -> {
            String phone = r.need("ACCOUNT");
            r.checkSign(phone);
            String password = r.need("PASSWORD");
            if (!store.useCode(phone, r.get("CODE"))) throw fail("验证码错误");
            if (store.find(x -> phone.equals(x.phone)) != null) throw fail("该手机号已注册");
            Store.User u = store.create("PHONE", phone);
            u.phone = phone;
            u.passwordHash = Store.hashPassword(password);
            u.nickname = "用户" + tail(phone);
            return login(u, "注册成功");
        });
        routes.put("/loveruser/phoneLogin", r -> {
            String phone = r.need("ACCOUNT");
            r.checkSign(phone);
            Store.User u = store.find(x -> phone.equals(x.phone));
            if (u == null || !Store.checkPassword(u.passwordHash, r.get("PASSWORD"))) throw fail("账号或密码错误");
            return login(u, "登录成功");
        });
        routes.put("/loveruser/tokenLogin", r -> new Reply("请求成功", r.user().entity()));
        routes.put("/loveruser/securitySwitchBindPhone", r -> {
            Store.User u = r.user();
            String phone = r.need("NEW_PHONE");
            if (!store.useCode(phone, r.get("CODE"))) throw fail("验证码错误");
            Store.User other = store.find(x -> phone.equals(x.phone));
            if (other != null && other != u) throw fail("该手机号已绑定其他账号");
            if ("PHONE".equals(u.accountType)) u.account = phone;
            u.phone = phone;
            return new Reply("手机号已更换", u.entity());
        });
        routes.put("/loveruser/getAccountBindInfo", r -> {
            Store.User u = r.user();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("WXID", u.wxId);
            info.put("QQID", u.qqId);
            info.put("PHONE", u.phone);
            return new Reply("请求成功", info);
        });
        routes.put("/loveruser/bindWX", r -> {
            Store.User u = r.user();
            if (unbinding(r)) {
                u.wxId = null;
                return new Reply("已解除微信绑定", null);
            }
            String wxId = wxAccount(r.need("WXID"));
            Store.User other = store.find(x -> wxId.equals(x.wxId));
            if (other != null && other != u) throw fail("该微信已绑定其他账号");
            u.wxId = wxId;
            return new Reply("微信绑定成功", null);
        });
        routes.put("/loveruser/bindQQ", r -> {
            Store.User u = r.user();
            if (unbinding(r)) {
                u.qqId = null;
                return new Reply("已解除QQ绑定", null);
            }
            String qqId = r.need("QQID");
            Store.User other = store.find(x -> qqId.equals(x.qqId));
            if (other != null && other != u) throw fail("该QQ已绑定其他账号");
            u.qqId = qqId;
            return new Reply("QQ绑定成功", null);
        });
        routes.put("/loveruser/wxLogin", r -> {
            String wxId = wxAccount(r.need("CODE"));
            Store.User u = store.find(x -> wxId.equals(x.wxId));
            if (u == null) {
                u = store.create("WX", wxId);
                u.openId = wxId;
                u.wxId = wxId;
                u.nickname = "微信用户" + tail(u.id);
            }
            return login(u, "登录成功");
        });
        routes.put("/loveruser/qqLogin", r -> {
            String openId = r.need("ACCOUNT");
            r.checkSign(openId);
            Store.User u = store.find(x -> openId.equals(x.qqId));
            if (u == null) {
                u = store.create("QQ", openId);
                u.openId = openId;
                u.qqId = openId;
                profile(u, r);
            }
            return login(u, "登录成功");
        });
        routes.put("/loveruser/wbLogin", r -> {
            String wbId = r.need("ACCOUNT");
            r.checkSign(wbId);
            Store.User u = store.find(x -> wbId.equals(x.wbId));
            if (u == null) {
                u = store.create("WB", wbId);
                u.openId = wbId;
                u.wbId = wbId;
                profile(u, r);
                u.signature = r.decoded("DESCRIPTION");
            }
            return login(u, "登录成功");
        });
        routes.put("/config/cancellationUserSure", r -> {
            Store.User u = r.user();
            Store.User lover = store.user(u.loverId);
            if (lover != null) lover.loverId = null;
            store.remove(u.id);
            return new Reply("账号已注销", null);
        });
        routes.put("/match/getMatchLoversCode", r -> {
            Store.User u = r.user();
            Map<String, Object> q = question(u, u);
            q.put("INDEX", u.matchCode);
            return new Reply("请求成功", q);
        });
        routes.put("/match/validationMatchCode", r -> {
            Store.User u = r.user();
            Store.User owner = codeOwner(r, u);
            if (u.loverId == null && owner.loverId != null) throw fail("对方已有情侣");
            return new Reply(u.loverId == null ? "请求成功" : "你已有情侣", question(owner, u));
        });
        routes.put("/match/bindMatchCode", r -> {
            Store.User u = r.user();
            Store.User owner = codeOwner(r, u);
            if (!owner.id.equals(u.loverId)) {
                if (u.loverId != null) throw fail("你已有情侣");
                if (owner.loverId != null) throw fail("对方已有情侣");
                u.loverId = owner.id;
                owner.loverId = u.id;
                socket.sendTo(owner.id, 12, Map.of("USERID", owner.id));
            }
            return new Reply("绑定成功", question(owner, u));
        });
        routes.put("/match/commitQuestion", r -> {
            Store.User u = r.user();
            if (r.get("QUESTION").isBlank() || r.get("ANSWER").isBlank()) throw fail("输入不能为空");
            u.question = r.get("QUESTION");
            u.answer = r.get("ANSWER");
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("QUESTION", u.question);
            q.put("ANSWER", u.answer);
            return new Reply("提交成功", q);
        });
        routes.put("/loveruser/appInfo", r -> {
            Store.User u = r.user();
            Store.User ta = store.user(u.loverId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("ISLOVERS", ta == null ? "N" : "Y");
            info.put("IS_BIND_PHONE", u.phone == null ? "N" : "Y");
            info.put("LOVERID", u.loverId);
            info.put("MINEINFO", profile(u));
            info.put("MINEMOOD", mood(u));
            info.put("MINE_SLEEP_INFO", sleepInfo(u));
            info.put("LAUNCH_IMAGE_URL", u.launchImage);
            info.put("SIGN_COIN", u.coins);
            info.put("LOVERDATE", u.loverDate);
            info.put("NOTIFYCOUNT", String.valueOf(u.notices.stream().filter(n -> "N".equals(n.get("IS_READ"))).count()));
            // today's tasks: the diary entries written today
            info.put("TASK", Map.of("WRITE_DIARY_COUNT", String.valueOf(store.diaries.stream()
                    .filter(d -> d.get("USERID").equals(u.id) && ((String) d.get("UPDATETIME")).startsWith(Store.now().substring(0, 10))).count())));
            // no daily question has been answered until the Q&A comes in
            info.put("LOVER_DAY_QA_MINE_DESC", ta == null ? "绑定另一半后开启每日问答" : dailyQA.mineDesc(u));
            if (ta != null) {
                info.put("TAINFO", profile(ta));
                info.put("TAMOOD", mood(ta));
                info.put("TA_SLEEP_INFO", sleepInfo(ta));
                info.put("TALOCATION", chatArea.lastLocation(ta));
            }
            return new Reply("请求成功", info);
        });
        routes.put("/mood/getMoodList", r -> {
            r.user();
            List<Map<String, Object>> moods = Store.MOODS.stream().map(m -> mood(m, null)).collect(Collectors.toList());
            return new Reply("请求成功", Map.of("DATAS", moods));
        });
        routes.put("/mood/uploadMood", r -> {
            Store.User u = r.user();
            Store.Mood mood = Store.mood(r.need("MOODID"));
            if (mood == null) throw fail("心情不存在");
            u.moodId = mood.id();
            u.moodTime = Store.now();
            return new Reply("心情已更新", mood(u));
        });
        routes.put("/mood/deleteMood", r -> {
            Store.User u = r.user();
            u.moodId = null;
            u.moodTime = null;
            return new Reply("心情已清除", null);
        });
        routes.put("/loveruser/replaceWallpaper", r -> {
            Store.User u = r.user();
            String url = r.get("WALLPAPERIMAGEURL").trim();
            u.wallpaper = url.isEmpty() ? null : url;
            return new Reply(u.wallpaper == null ? "已恢复默认壁纸" : "壁纸已更换", null);
        });
        // The app's "另一半同步我的壁纸" calls syncMeWallpaper, its "我同步另一半的壁纸" syncLoverWallpaper.
        routes.put("/config/syncMeWallpaper", r -> {
            Store.User u = r.user();
            Store.User ta = lover(u);
            ta.wallpaper = u.wallpaper;
            socket.sendTo(ta.id, 9, Map.of("USERID", u.id));
            return new Reply("另一半已同步你的壁纸", null);
        });
        routes.put("/config/syncLoverWallpaper", r -> {
            Store.User u = r.user();
            Store.User ta = lover(u);
            u.wallpaper = ta.wallpaper;
            socket.sendTo(ta.id, 9, Map.of("USERID", u.id));
            return new Reply("已同步另一半的壁纸", null);
        });
        routes.put("/sign/changeSleepInfo", r -> {
            Store.User u = r.user();
            String sleep = r.get("IS_SLEEP");
            if (!sleep.equals("Y") && !sleep.equals("N")) throw fail("参数错误IS_SLEEP");
            String now = Store.now();
            if (u.sleeping.equals("Y") && sleep.equals("N") && !"Y".equals(r.get("IS_DELETE"))) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("ID", store.newId());
                record.put("USERID", u.id);
                record.put("START_SLEEP_TIME", u.sleepTime);
                record.put("END_SLEEP_TIME", now);
                record.put("SLEEP_STATE", 2);
                store.sleepRecords(u.id).add(record);
            }
            u.sleeping = sleep;
            u.sleepTime = now;
            return new Reply(sleep.equals("Y") ? "晚安，好梦" : "早安，已变更为清醒中", sleepInfo(u));
        });
        routes.put("/postsoffice/saveLoverInventory", r -> {
            Store.User u = r.user();
            String title = r.decoded("TITLE").trim();
            if (title.isEmpty()) throw fail("标题不能为空");
            if (title.length() > 18) throw fail("超过字数限制");
            Map<String, Object> list;
            if (r.get("ID").isEmpty()) {
                list = new LinkedHashMap<>();
                list.put("ID", store.newId());
                list.put("USERID", u.id);
                list.put("TYPE", "2");
                list.put("CREATETIME", Store.now());
                store.inventories().add(list);
            } else {
                list = store.inventories().stream().filter(i -> i.get("ID").equals(r.get("ID")) && ours(u, i)).findFirst().orElse(null);
                if (list == null) throw fail("清单不存在");
            }
            list.put("TITLE", title);
            list.put("UPDATETIME", Store.now());
            return new Reply("保存成功", inventory(u, list));
        });
        routes.put("/postsoffice/getLoverInventoryList", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> all = newest(store.inventories(), i -> ours(u, i));
            all.addAll(store.listTemplates());
            all = all.stream().map(i -> inventory(u, i)).collect(Collectors.toList());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ALL_DATAS", all);
            data.put("COMPLETE_DATAS", all.stream().filter(i -> !"0".equals(i.get("POSTS_COUNT"))).collect(Collectors.toList()));
            return new Reply("请求成功", data);
        });
        routes.put("/postsoffice/getCommunityInventoryList", r -> {
            r.user();
            List<Map<String, Object>> lists = page(r, newest(store.inventories(), i -> true));
            return new Reply("请求成功", Map.of("DATAS", lists.stream().map(i -> inventory(store.user((String) i.get("USERID")), i)).collect(Collectors.toList())));
        });
        routes.put("/postsoffice/getCommentLoverInventoryList", r -> {
            r.user();
            List<String> tips = newest(store.inventories(), i -> true).stream().limit(20)
                    .map(i -> store.user((String) i.get("USERID")).nickname + " 创建了清单「" + i.get("TITLE") + "」")
                    .collect(Collectors.toList());
            return new Reply("请求成功", Map.of("ALL_DATAS", tips));
        });
        routes.put("/posts/savePosts", r -> {
            Store.User u = r.user();
            if (r.get("CONTENT").isBlank() && json(r, "IMAGES") == null && r.get("VIDEO_URL").isEmpty()) throw fail("内容不能为空");
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("ID", store.newId());
            post.put("USERID", u.id);
            post.put("CONTENT", r.get("CONTENT").trim());
            post.put("IMAGES", json(r, "IMAGES"));
            post.put("VIDEO_URL", r.params.get("VIDEO_URL"));
            post.put("TOPIC", "null".equals(r.get("TOPIC")) ? null : r.params.get("TOPIC"));
            post.put("LOCATION", json(r, "LOCATION"));
            post.put("ARGUMENT", json(r, "ARGUMENT"));
            post.put("TYPE", r.get("TYPE").equals("2") ? "2" : "1");
            post.put("IS_SAVE_IMAGE", r.get("IS_SAVE_IMAGE").equals("Y") ? "Y" : "N");
            post.put("CREATETIME", Store.now());
            store.posts().add(post);
            return new Reply("发布成功", post(u, post));
        });
        routes.put("/posts/focus", r -> {
            Store.User u = r.user();
            Store.User other = store.user(r.need("FOCUSID"));
            if (other == null) throw fail("用户不存在");
            if (other == u) throw fail("不能关注自己");
            if (u.focus.add(other.id)) addNotice(other, u.nickname + "关注了你");
            other.fans.add(u.id);
            return new Reply("关注成功", null);
        });
        routes.put("/posts/unfocus", r -> {
            Store.User u = r.user();
            String id = r.need("FOCUSID");
            u.focus.remove(id);
            Store.User other = store.user(id);
            if (other != null) other.fans.remove(u.id);
            return new Reply("已取消关注", null);
        });
        routes.put("/posts/gainFocusPosts", r -> {
            Store.User u = r.user();
            // anonymous posts (TYPE 2) stay out of the followed feed, which would name their author
            List<Map<String, Object>> posts = page(r, newest(store.posts(), p -> u.focus.contains(p.get("USERID")) && "1".equals(p.get("TYPE"))));
            return new Reply("请求成功", Map.of("DATAS", posts.stream().map(p -> post(u, p)).collect(Collectors.toList())));
        });
        routes.put("/config/commitFunctionalFeedback", r -> {
            Store.User u = r.user();
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("USERID", u.id);
            for (String key : List.of("FUNCTIONAL_TITLE", "SUGGESTION", "FEEDBACK", "EVALUATE")) feedback.put(key, r.get(key));
            feedback.put("CREATETIME", Store.now());
            store.feedback().add(feedback);
            return new Reply("感谢你的反馈", null);
        });
        catGame.register(routes);
        postOffice.register(routes);
        new LaunchDesktop(this, store).register(routes);
        messageBoard.register(routes);
        profileArea.register(routes);
        new TreatyArea(this, store).register(routes);
        new PunchCardArea(this, store).register(routes);
        chatArea.register(routes);
        listsArea.register(routes);
        postsSleepBreakup.register(routes);
        new AlbumArea(store).register(routes);
        new StoryArea(store).register(routes);
        new DiaryArea(store).register(routes);
        new TimeRecordArea(store).register(routes);
        dailyQA.register(routes);
    }

    /** Starts on 127.0.0.1:port and the websocket on port + 1; port 0 picks a free pair. */
    public static AppServer start(int port) throws IOException {
        for (int attempt = 1; ; attempt++) {
            AppServer server = new AppServer();
            try {
                server.open(port != 0 ? port : freePort());
                return server;
            } catch (IOException e) {
                server.stop();
                if (port != 0 || attempt == 20) throw e;
            }
        }
    }

    private void open(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        socket = new SocketServer(store, port + 1);
        socket.handlers = chatArea.frames();
        socket.open();
        try {
            drawRelay.open(DRAW_PORT);
        } catch (IOException e) {
            // another server of this machine holds it; only the doodle board goes without
            System.err.println("doodle board relay: port " + DRAW_PORT + " in use");
        }
    }

    SocketServer socket() {
        return socket;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Where a file kept by Store.saveFile is served. */
    String fileUrl(String stored) {
        return baseUrl() + "/cos/files/" + stored;
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + (port + 1) + "/websocket";
    }

    public void stop() {
        if (http != null) http.stop(0);
        try {
            drawRelay.stop();
        } catch (IOException e) {
            // already closed
        }
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The last SMS code sent to the phone (kept after it is used), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** The user's stored data (UserEntity's keys plus PHONE, WXID, QQID, WBID, MATCHCODE, QUESTION, ANSWER), or null. */
    public Map<String, Object> user(String userId) {
        synchronized (store) {
            Store.User u = store.user(userId);
            return u == null ? null : u.details();
        }
    }

    public Map<String, Object> userByPhone(String phone) {
        synchronized (store) {
            Store.User u = store.find(x -> phone.equals(x.phone));
            return u == null ? null : u.details();
        }
    }

    public List<Map<String, Object>> users() {
        synchronized (store) {
            return store.all().stream().map(Store.User::details).collect(Collectors.toList());
        }
    }

    /** The user's finished sleeps, oldest first: ID, USERID, START_SLEEP_TIME, END_SLEEP_TIME ("yyyy-MM-dd HH:mm:ss"), SLEEP_STATE. */
    public List<Map<String, Object>> sleepRecords(String userId) {
        synchronized (store) {
            return store.sleepRecords(userId).stream().map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /** Posts, oldest first, as saved (ID, USERID and the keys the app sent). */
    public List<Map<String, Object>> posts() {
        synchronized (store) {
            return store.posts().stream().map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /** Feedback sent with /config/commitFunctionalFeedback, oldest first (USERID, the four keys, CREATETIME). */
    public List<Map<String, String>> feedback() {
        synchronized (store) {
            return store.feedback().stream().map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /**
     * The user's cat-island state, or null before the user's first /cat/ call: CATID, CAT_NAME,
     * LEVEL_VALUE, CURRENT_EXP, FORCE_VALUE, INTELLIGENCE_VALUE, CHARM_VALUE, HEALTH_VALUE,
     * BEFULL_VALUE, CLEAN_VALUE, MOOD_VALUE, STAMINA, ADS_TODAY, FRIENDSHIP (other CATID → value),
     * SCREWS, VC_ID, IDENTITY, CONTRIBUTION_TODAY, CONTRIBUTION_SUM, SIGNED_TODAY, WORKS_TODAY,
     * AD_TASKS_TODAY, GIFTS, MESSAGES.
     */
    public Map<String, Object> cat(String userId) {
        synchronized (store) {
            return catGame.state(userId);
        }
    }

    /** Profiles, settings and VIP: managers, invites, logs, feedback questions and blocks. */
    PostOffice postOffice() {
        return postOffice;
    }

    public ProfileArea profileArea() {
        return profileArea;
    }

    /** The clock of the cat-island game (stamina refills, daily and weekly counts), for tests. */
    public void setCatClock(Clock clock) {
        synchronized (store) {
            catGame.clock = clock;
        }
    }

    /** The clock of the post office (when letters arrive), for tests. */
    public void setPostClock(Clock clock) {
        synchronized (store) {
            postOffice.clock = clock;
        }
    }

    /** A video the couple album took (its upload comes with the album's video screen), for tests. */
    public void uploadedVideo(String userId, String name, String size) {
        synchronized (store) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("ID", store.newId());
            v.put("USERID", userId);
            v.put("VIDEO_NAME", name);
            v.put("VIDEO_SIZE", size);
            v.put("CREATETIME", Store.now());
            store.videoLogs.add(v);
        }
    }

    /** The user's tree-hole entries (ID, USERID, CONTENT, CREATETIME), oldest first, for tests (no screen reads them). */
    public List<Map<String, Object>> treeHoles(String userId) {
        synchronized (store) {
            return store.treeHoles.stream().filter(m -> userId.equals(m.get("USERID"))).map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /** Adds a notice to the user's message centre (/posts/getNotifyMessage) and pushes it (TYPE 4). */
    void addNotice(Store.User aTo, String aContent) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("CONTENT", aContent);
        notice.put("IS_READ", "N");
        notice.put("CREATETIME", Store.now());
        aTo.notices.add(notice);
        socket.sendTo(aTo.id, 4, notice);
    }

    /** Pushes {"TYPE":type,"MESSAGE":message,"ACK":id} to the user's sockets; the ACK id, or null when not connected. */
    public String sendTo(String userId, int type, Map<String, ?> message) {
        return socket.sendTo(userId, type, message);
    }

    /** Whether a socket is bound to the user. */
    public boolean online(String userId) {
        return socket.online(userId);
    }

    /** ACK ids the app has acknowledged (TYPE 10013). */
    public Set<String> acked() {
        return socket.acked();
    }

    private Reply login(Store.User u, String desc) {
        if (u.banned) throw fail("该账号已被封禁");
        store.login(u);
        return new Reply(desc, u.entity());
    }

    private static void profile(Store.User u, Request r) {
        u.nickname = r.decoded("NICKNAME");
        u.imagePath = r.decoded("IMAGEURL");
        u.gender = r.get("GENDER");
    }

    private static boolean unbinding(Request r) {
        String isBind = r.get("ISBIND");
        if (!isBind.equals("Y") && !isBind.equals("N")) throw fail("参数错误ISBIND");
        return isBind.equals("N");
    }

    /** The WeChat account id of an auth code (the real server asks WeChat; here a fixed function). */
    static String wxAccount(String code) {
        return "wx_" + code;
    }

    private Store.User codeOwner(Request r, Store.User u) {
        String index = r.decoded("INDEX").trim();
        Store.User owner = store.find(x -> index.equalsIgnoreCase(x.matchCode));
        if (owner == null) throw fail("匹配码不存在");
        if (owner == u) throw fail("不能绑定自己");
        return owner;
    }

    /** QuestionEntity: the owner's profile and the asking user's ISLOVERS. */
    private static Map<String, Object> question(Store.User owner, Store.User asking) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("USERID", owner.id);
        q.put("NICKNAME", owner.nickname);
        q.put("IMAGEPATH", owner.imagePath);
        q.put("ISLOVERS", asking.loverId == null ? "N" : "Y");
        return q;
    }

    /** u ends the couple with ta: their records move into each one's break-up museum. */
    void breakUp(Store.User u, Store.User ta) {
        postsSleepBreakup.breakUp(u, ta);
    }

    Store.User lover(Store.User u) {
        Store.User ta = store.user(u.loverId);
        if (ta == null) throw fail("请先绑定情侣");
        return ta;
    }

    /** The user as MINEINFO / TAINFO: the entity without the token. */
    private static Map<String, Object> profile(Store.User u) {
        Map<String, Object> m = u.entity();
        m.remove("TOKEN");
        return m;
    }

    /** MoodEntity of the user's mood, or null. */
    private Map<String, Object> mood(Store.User u) {
        Store.Mood mood = Store.mood(u.moodId);
        return mood == null ? null : mood(mood, u.moodTime);
    }

    private Map<String, Object> mood(Store.Mood mood, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("MOODID", mood.id());
        m.put("MOODNAME", mood.name());
        m.put("MOODURL", baseUrl() + "/mood/images/" + mood.id() + ".png");
        m.put("UPDATETIME", time);
        return m;
    }

    static Map<String, Object> sleepInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IS_SLEEP", u.sleeping);
        m.put("UPDATETIME", u.sleepTime);
        return m;
    }

    /** Whether the list is the user's or the partner's. */
    private static boolean ours(Store.User u, Map<String, Object> list) {
        Object owner = list.get("USERID");
        return owner.equals(u.id) || owner.equals(u.loverId);
    }

    /** InventoryEntity: the stored list or list template, the viewer's couple's record count and its author. */
    private Map<String, Object> inventory(Store.User viewer, Map<String, Object> list) {
        Map<String, Object> m = list.get("USERID") == null ? new LinkedHashMap<>(list) : withAuthor(list);
        listsArea.records(viewer, list, m);
        return m;
    }

    /** PostsEntity: the stored post with its author, its comments and likes as the viewer sees them. */
    Map<String, Object> post(Store.User viewer, Map<String, Object> post) {
        Map<String, Object> m = withAuthor(post);
        m.put("MINETOP", "0");
        postsSleepBreakup.reactions(viewer, m);
        return m;
    }

    private Map<String, Object> withAuthor(Map<String, Object> stored) {
        Map<String, Object> m = new LinkedHashMap<>(stored);
        Store.User author = store.user((String) stored.get("USERID"));
        m.put("NICKNAME", author.nickname);
        m.put("IMAGEPATH", author.imagePath);
        return m;
    }

    /** The stored items that pass, newest first. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = items.stream().filter(test).collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    /** Page PAGE (0-based, 10 a page) of the items; an empty page past the end. */
    static <T> List<T> page(Request r, List<T> items) {
        int page;
        try {
            page = r.get("PAGE").isEmpty() ? 0 : Integer.parseInt(r.get("PAGE"));
        } catch (NumberFormatException e) {
            throw fail("参数错误PAGE");
        }
        if (page < 0) throw fail("参数错误PAGE");
        int from = (int) Math.min((long) page * 10, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + 10, items.size())));
    }

    /** A parameter the app sent as JSON, parsed; null when absent. */
    static JsonElement json(Request r, String key) {
        String text = r.get(key);
        if (text.isEmpty() || text.equals("null")) return null;
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw fail("参数错误" + key);
        }
    }

    private static String tail(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/cos/upload")) {
                upload(ex);
            } else if (path.startsWith("/mood/images/")) {
                byte[] bytes = store.moodImage(path.substring("/mood/images/".length()));
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", bytes);
            } else if (path.startsWith("/web/")) {
                String page;
                synchronized (store) {
                    page = page(path, ex.getRequestURI().getRawQuery());
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(page).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cos/files/")) {
                byte[] bytes = store.file(path.substring("/cos/files/".length()));
                String type = URLConnection.guessContentTypeFromName(path);
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer(ex, path)).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /**
     * The app's web pages: /web/website, the couple's page (USERID), with their names and posts;
     * /web/action, the app's activities for couples (none are held here). Null for none.
     */
    private String page(String path, String query) {
        if (path.equals("/web/action")) return html("活动", "<p>暂无活动</p>");
        if (!path.equals("/web/website")) return null;
        Map<String, String> params = new HashMap<>();
        parseForm(query, params);
        Store.User u = store.user(params.get("USERID"));
        if (u == null) return null;
        Store.User ta = store.user(u.loverId);
        StringBuilder body = new StringBuilder("<h1>").append(escape(u.nickname));
        if (ta != null) body.append(" ❤ ").append(escape(ta.nickname));
        body.append("</h1><ul>");
        for (Map<String, Object> post : newest(store.posts(), p -> "1".equals(p.get("TYPE")) && (p.get("USERID").equals(u.id) || ta != null && p.get("USERID").equals(ta.id)))) {
            body.append("<li>").append(escape((String) post.get("CONTENT"))).append("</li>");
        }
        return html(ta == null ? u.nickname + "的网站" : "我们的网站", body.append("</ul>").toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Map<String, Object> answer(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (store) {
                return call(path, new Request(params, ex.getRequestHeaders()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("CODE", "201");
            answer.put("DESC", "服务器错误: " + e);
            return answer;
        }
    }

    private Map<String, Object> call(String path, Request r) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) throw fail("接口不存在");
            Reply reply = endpoint.call(r);
            answer.put("CODE", "200");
            answer.put("DESC", reply.desc());
            if (reply.data() != null) answer.put("DATA", reply.data());
        } catch (Fail f) {
            answer.put("CODE", f.code);
            answer.put("DESC", f.getMessage());
            if (f.data != null) answer.put("DATA", f.data);
        }
        return answer;
    }

    /** POST multipart field "file" → {"URL": where GET serves it}. */
    private void upload(HttpExchange ex) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (b.find()) {
            String boundary = "--" + b.group(1);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int at = text.indexOf(boundary);
            while (at >= 0) {
                int next = text.indexOf("\r\n" + boundary, at + boundary.length());
                if (next < 0) break;
                String part = text.substring(at + boundary.length(), next);
                int split = part.indexOf("\r\n\r\n");
                String head = split < 0 ? "" : part.substring(0, split);
                if (split >= 0 && Pattern.compile("[;\\s]name=\"file\"").matcher(head).find()) {
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    String name = f.find() ? new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file";
                    String stored = store.saveFile(name, part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1));
                    byte[] answer = GSON.toJson(Map.of("URL", fileUrl(stored))).getBytes(StandardCharsets.UTF_8);
                    send(ex, 200, "application/json; charset=utf-8", answer);
                    return;
                }
                at = next + 2;
            }
        }
        send(ex, 400, "application/json; charset=utf-8", "{\"ERROR\":\"no multipart field file\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    public static void main(String[] args) throws Exception {
        AppServer server = start(8686);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Server at " + server.baseUrl() + ", websocket at " + server.socketUrl() + " (Ctrl-C stops)");
        Thread.currentThread().join();
    }
}
