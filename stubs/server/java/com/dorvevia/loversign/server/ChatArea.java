// The server stand-in's chat, walkie-talkie and couple-map parts (registered by AppServer): chat
// messages go from one partner to the other over the websocket (10010 when the partner is on line,
// else 10011 when the partner next binds), with receipts, read states and the cloud backup with its
// lock; couple quizzes; walkie-talkie clips (frames 1006) kept for the couple; location uploads, a
// partner's request for a fresh position (frame 1001, handed on as 15 and answered by 16 and 1003
// once the partner uploads), and the location history; the detective's records of each user; the
// AI assistant's questions (answered by the AiAnswers stand-in) and the message centre's notices;
// the chat's sticker packs (plain solid placeholder images, made on the first ask), their search by
// name and each user's collected stickers.
package com.dorvevia.loversign.server;

import com.dorvevia.loversign.server.AppServer.Reply;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.dorvevia.loversign.server.AppServer.fail;

final class ChatArea {
    static final int SEND = 10010;
    static final int OFFLINE_SEND = 10011;
    static final int READ_STATE = 10012;
    static final int SURE_RECEIVE = 10014;
    static final int CHECK_READ = 10015;
    static final int CHECK_SEND = 10016;
    static final int REQUEST_LOCATION = 1001;
    static final int LOCATION_NOTIFY = 1003;
    static final int WALKIE_TALKIE = 1006;
    static final int REQUEST_UPDATE_LOCATION = 15;
    static final int SURE_REQUEST_UPDATE_LOCATION = 16;
    private static final Gson GSON = new Gson();

    private final AppServer server;
    private final Store store;
    /** Users waiting for their partner's fresh position. */
    private final Set<String> waiting = new HashSet<>();
    /** The sticker packs: each pack's name, then its stickers' names; each sticker one colour. */
    private static final String[][] PACKS = {{"小猫", "开心猫", "生气猫", "困困猫"}, {"爱心", "红心", "粉心", "蓝心"}};
    private static final int[] COLOURS = {0xF5C542, 0xE0503C, 0x8C7AE6, 0xD7263D, 0xF49AC2, 0x3C8CE7};
    /** The packs as served (ID, NAME, EXPRESSIONS of ID, NAME, IMAGEURL), made on the first ask. */
    private List<Map<String, Object>> packs;
    /** Each user's collected stickers (ID, IMAGEURL), newest first. */
    private final Map<String, List<Map<String, Object>>> collected = new HashMap<>();

    ChatArea(AppServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/imchat/sendMessage", r -> {
            Store.User u = r.user();
            Store.User ta = lover(u);
            Map<String, Object> m;
            try {
                m = GSON.fromJson(r.need("MESSAGE"), new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            } catch (RuntimeException e) {
                throw fail("参数错误MESSAGE");
            }
            if (m == null || !(m.get("CHAT_ID") instanceof String)) throw fail("参数错误MESSAGE");
            if (message((String) m.get("CHAT_ID")) == null) {
                m.put("SEND_USERID", u.id);
                m.put("RECEIVE_USERID", ta.id);
                m.put("IS_READ", "N");
                m.put("SEND_STATE", "Y");
                m.put("CREATETIME", Store.now());
                m.put("BACKED_UP", u.imCloudOpen);
                m.put("DELIVERED", false);
                store.chats.add(m);
                server.socket().sendTo(ta.id, SEND, wire(m));
            }
            return new Reply("发送成功", null);
        });
        routes.put("/imchat/chatCloudInfo", r -> new Reply("请求成功", cloudInfo(r.user())));
        routes.put("/imchat/alertChatCloudInfo", r -> {
            Store.User u = r.user();
            String state = r.need("OPEN_STATE");
            if (!state.equals("0") && !state.equals("1")) throw fail("参数错误OPEN_STATE");
            u.imCloudOpen = state.equals("1");
            Store.User ta = store.user(u.loverId);
            if (ta != null) ta.imCloudOpen = u.imCloudOpen;
            return new Reply(u.imCloudOpen ? "云端备份已开启" : "云端备份已关闭", cloudInfo(u));
        });
        routes.put("/imchat/searchCloudChat", r -> {
            Store.User u = r.user();
            String word = r.get("KEYWORD").trim();
            String date = r.get("DATE").trim();
            List<Map<String, Object>> found = newest(store.chats, m -> Boolean.TRUE.equals(m.get("BACKED_UP")) && ours(u, m)
                    && (word.isEmpty() || String.valueOf(m.get("CHARACTERS")).contains(word) || String.valueOf(m.get("TACIT_ANSWER_TITLE")).contains(word))
                    && (date.isEmpty() || String.valueOf(m.get("CREATETIME")).startsWith(date)));
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, found).stream().map(ChatArea::wire).collect(Collectors.toList())));
        });
        routes.put("/config/setImCloudLock", r -> {
            Store.User u = r.user();
            u.imCloudLock = Store.hashPassword(r.need("PASSWORD"));
            return new Reply("备份密码已设置", null);
        });
        routes.put("/config/closeImCloudLock", r -> {
            Store.User u = r.user();
            if (u.imCloudLock == null) throw fail("尚未设置备份密码");
            u.imCloudLock = null;
            return new Reply("备份密码已关闭", null);
        });
        routes.put("/imchat/createTacitAnswer", r -> {
            Store.User u = r.user();
            lover(u);
            String question = r.get("QUESTION").trim();
            if (question.isEmpty()) throw fail("请输入您的问题");
            Map<String, Object> quiz = new LinkedHashMap<>();
            quiz.put("ID", UUID.randomUUID().toString());
            quiz.put("QUESTION", question);
            for (String key : List.of("OPTIONS_A", "OPTIONS_B", "OPTIONS_C", "OPTIONS_D")) quiz.put(key, r.get(key).trim());
            String answer = r.get("ANSWER");
            quiz.put("ANSWER", answer.matches("OPTIONS_[ABCD]") ? answer : null);
            quiz.put("USERID", u.id);
            store.quizzes.put((String) quiz.get("ID"), quiz);
            return new Reply("创建成功", Map.of("ID", quiz.get("ID"), "QUESTION", question));
        });
        routes.put("/imchat/getTacitAnswer", r -> new Reply("请求成功", Map.of("DATAS", options(quiz(r)))));
        routes.put("/imchat/replyTacitAnswer", r -> {
            Map<String, Object> quiz = quiz(r);
            Store.User u = r.user();
            if (u.id.equals(quiz.get("USERID"))) throw fail("不能回答自己的问题");
            if (quiz.get("REPLY_USER") != null) throw fail("已经回答过了");
            String pick = r.need("REPLY_ANSWER");
            if (!pick.matches("OPTIONS_[ABCD]") || String.valueOf(quiz.get(pick)).isEmpty()) throw fail("参数错误REPLY_ANSWER");
            quiz.put("REPLY_USER", u.id);
            quiz.put("REPLY_ANSWER", pick);
            return new Reply(pick.equals(quiz.get("ANSWER")) ? "回答正确" : "回答错误", Map.of("DATAS", options(quiz)));
        });
        routes.put("/imchat/getExpressionPackage", r -> {
            r.user();
            return new Reply("请求成功", Map.of("PACKAGES", packs()));
        });
        routes.put("/imchat/searchExpression", r -> {
            r.user();
            String word = r.get("KEYWORD").trim();
            if (word.isEmpty()) throw fail("请输入关键字");
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> pack : packs()) {
                for (Object sticker : (List<?>) pack.get("EXPRESSIONS")) {
                    if (String.valueOf(((Map<?, ?>) sticker).get("NAME")).contains(word)) found.add(sticker);
                }
            }
            return new Reply("请求成功", Map.of("DATAS", found));
        });
        routes.put("/imchat/getCollectExpression", r -> new Reply("请求成功", Map.of("DATAS", collected.getOrDefault(r.user().id, List.of()))));
        routes.put("/imchat/collectExpression", r -> {
            Store.User u = r.user();
            String url = r.need("IMAGEURL");
            List<Map<String, Object>> mine = collected.computeIfAbsent(u.id, k -> new ArrayList<>());
            for (Map<String, Object> m : mine) if (url.equals(m.get("IMAGEURL"))) throw fail("已经收藏过了");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", store.newId());
            m.put("IMAGEURL", url);
            mine.add(0, m);
            return new Reply("收藏成功", null);
        });
        routes.put("/mood/getWalkieTalkieRecord", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> page = AppServer.page(r, newest(store.clips, m -> ours(u, m)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> clip : page) {
                Map<String, Object> row = new LinkedHashMap<>(clip);
                row.put("IMAGEPATH", store.user((String) clip.get("SEND_USERID")).imagePath);
                rows.add(row);
                if (u.id.equals(clip.get("RECEIVE_USERID"))) clip.put("IS_RECEIVE", "Y");
            }
            return new Reply("请求成功", Map.of("DATAS", rows));
        });
        routes.put("/mood/clearWalkieTalkieRecord", r -> {
            Store.User u = r.user();
            store.clips.removeIf(m -> ours(u, m));
            return new Reply("对讲记录已清空", null);
        });
        routes.put("/location/analyzeLocation", r -> {
            r.user();
            double lat = number(r, "LATITUDE", 90);
            double lng = number(r, "LONGITUDE", 180);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("LATITUDE", lat);
            m.put("LONGITUDE", lng);
            // no map service here to name the place: the address is the position itself
            m.put("ADDRESS", String.format(Locale.US, "北纬%.4f 东经%.4f", lat, lng));
            return new Reply("请求成功", m);
        });
        routes.put("/location/searchPlace", r -> {
            r.user();
            double lat = number(r, "LATITUDE", 90);
            double lng = number(r, "LONGITUDE", 180);
            // no place database here: the one place found is the point itself
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("id", String.format(Locale.US, "%.5f,%.5f", lat, lng));
            place.put("title", "当前位置");
            place.put("address", String.format(Locale.US, "北纬%.4f 东经%.4f", lat, lng));
            place.put("category", "wgs84");
            place.put("location", Map.of("lat", String.valueOf(lat), "lng", String.valueOf(lng)));
            return new Reply("请求成功", Map.of("DATAS", List.of(place)));
        });
        routes.put("/location/uploadLocation", r -> {
            Store.User u = r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("USERID", u.id);
            m.put("LATITUDE", String.valueOf(number(r, "LATITUDE", 90)));
            m.put("LONGITUDE", String.valueOf(number(r, "LONGITUDE", 180)));
            m.put("ADDRESS", r.get("ADDRESS"));
            m.put("LOCATIONDETAIL", r.get("LOCATIONDETAIL").isEmpty() ? "wgs84" : r.get("LOCATIONDETAIL"));
            m.put("IS_ACTIVE_RENEWAL", r.get("IS_ACTIVE_RENEWAL").equals("Y") ? "Y" : "N");
            m.put("CREATETIME", Store.now());
            store.locations.add(m);
            Store.User ta = store.user(u.loverId);
            if (ta != null && waiting.remove(ta.id)) {
                server.socket().sendTo(ta.id, SURE_REQUEST_UPDATE_LOCATION, Map.of("USERID", u.id, "REQUEST_MESSAGE", "对方位置已更新"));
                server.socket().sendTo(ta.id, LOCATION_NOTIFY, Map.of("USERID", u.id, "LATITUDE", m.get("LATITUDE"), "LONGITUDE", m.get("LONGITUDE")));
            }
            return new Reply("位置已上传", null);
        });
        routes.put("/detective/uploadDetectiveRecord", r -> {
            Store.User u = r.user();
            String type = r.need("TYPE");
            if (!type.equals("1") && !type.equals("2")) throw fail("参数错误TYPE");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("USERID", u.id);
            m.put("TYPE", type);
            for (String key : type.equals("1") ? List.of("CONTENT") : List.of("ELECTRICITY", "CHARGING", "WIFI")) m.put(key, r.get(key));
            m.put("CREATETIME", Store.now());
            store.detectives.add(m);
            return new Reply("已记录", null);
        });
        routes.put("/detective/getDetectiveRecord", r -> {
            Store.User u = r.user();
            Store.User shown = r.get("IS_MINE").equals("Y") ? u : lover(u);
            String type = r.get("TYPE");
            String date = r.get("DATE").trim();
            List<Map<String, Object>> found = newest(store.detectives, m -> shown.id.equals(m.get("USERID"))
                    && (type.isEmpty() || type.equals(m.get("TYPE"))) && (date.isEmpty() || String.valueOf(m.get("CREATETIME")).startsWith(date)));
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> who = shown.entity();
            who.remove("TOKEN");
            m.put("TAINFO", who);
            m.put("DATAS", AppServer.page(r, found));
            return new Reply("请求成功", m);
        });
        routes.put("/ai/chat", r -> {
            r.user();
            String question = r.get("QUESTION").trim();
            if (question.isEmpty()) throw fail("请输入你的问题");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("QUESTION", question);
            m.put("ANSWER", AiAnswers.answer(question));
            m.put("CREATETIME", Store.now());
            return new Reply("请求成功", m);
        });
        routes.put("/posts/getNotifyMessage", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> notices = AppServer.page(r, newest(u.notices, n -> true));
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> n : notices) shown.add(new LinkedHashMap<>(n));
            for (Map<String, Object> n : notices) n.put("IS_READ", "Y");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IS_LOCATION_SHOW_AD", "N");
            m.put("DATAS", shown);
            return new Reply("请求成功", m);
        });
        routes.put("/location/getLocationRecord", r -> {
            Store.User u = r.user();
            String show = r.get("SHOW_USERID").isEmpty() ? u.id : r.get("SHOW_USERID");
            if (!show.equals(u.id) && !show.equals(u.loverId)) throw fail("只能查看自己和另一半的位置");
            // 全部: every day
            String date = r.get("DATE").trim().equals("全部") ? "" : r.get("DATE").trim();
            List<Map<String, Object>> found = newest(store.locations, m -> show.equals(m.get("USERID"))
                    && (date.isEmpty() || String.valueOf(m.get("CREATETIME")).startsWith(date)));
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, found)));
        });
    }

    /** The websocket frames this part handles (see SocketServer.handlers). */
    Map<Integer, SocketServer.Handler> frames() {
        Map<Integer, SocketServer.Handler> frames = new HashMap<>();
        frames.put(SocketServer.BIND, (u, frame) -> {
            for (Map<String, Object> m : store.chats) {
                if (u.id.equals(m.get("RECEIVE_USERID")) && !Boolean.TRUE.equals(m.get("DELIVERED"))) {
                    server.socket().sendTo(u.id, OFFLINE_SEND, wire(m));
                }
            }
            return true;
        });
        frames.put(SURE_RECEIVE, (u, frame) -> {
            Map<String, Object> m = message(text(message(frame), "CHAT_ID"));
            if (m != null && u.id.equals(m.get("RECEIVE_USERID"))) m.put("DELIVERED", true);
            return true;
        });
        frames.put(READ_STATE, (u, frame) -> {
            boolean any = false;
            for (String id : ids(message(frame))) {
                Map<String, Object> m = message(id);
                if (m != null && u.id.equals(m.get("RECEIVE_USERID"))) {
                    m.put("IS_READ", "Y");
                    m.put("DELIVERED", true);
                    any = true;
                }
            }
            if (any && u.loverId != null) server.socket().sendTo(u.loverId, READ_STATE, Map.of("from", u.id, "to", u.loverId));
            return true;
        });
        frames.put(CHECK_READ, (u, frame) -> {
            for (String id : ids(message(frame))) {
                Map<String, Object> m = message(id);
                if (m != null && u.id.equals(m.get("SEND_USERID")) && "Y".equals(m.get("IS_READ"))) {
                    server.socket().sendTo(u.id, READ_STATE, Map.of("from", m.get("RECEIVE_USERID"), "to", u.id));
                    break;
                }
            }
            return true;
        });
        frames.put(CHECK_SEND, (u, frame) -> {
            List<String> taken = new ArrayList<>();
            for (String id : ids(message(frame))) {
                Map<String, Object> m = message(id);
                if (m != null && u.id.equals(m.get("SEND_USERID"))) taken.add(id);
            }
            server.socket().sendTo(u.id, CHECK_SEND, Map.of("CHAT_IDS", taken));
            return true;
        });
        frames.put(REQUEST_LOCATION, (u, frame) -> {
            if (u.loverId == null) return true;
            if (server.socket().sendTo(u.loverId, REQUEST_UPDATE_LOCATION, Map.of("USERID", u.id)) == null) {
                server.socket().sendTo(u.id, SURE_REQUEST_UPDATE_LOCATION, Map.of("USERID", u.loverId, "REQUEST_MESSAGE", "对方不在线，请稍后再试"));
            } else {
                waiting.add(u.id);
            }
            return true;
        });
        frames.put(WALKIE_TALKIE, (u, frame) -> {
            JsonObject m = message(frame);
            if (u.loverId == null || text(m, "VOICE_URL") == null) return true;
            Map<String, Object> clip = new LinkedHashMap<>();
            clip.put("SEND_USERID", u.id);
            clip.put("RECEIVE_USERID", u.loverId);
            clip.put("VOICE_URL", text(m, "VOICE_URL"));
            try {
                clip.put("VOICE_TIME", Integer.parseInt(String.valueOf(text(m, "VOICE_TIME"))));
            } catch (NumberFormatException e) {
                clip.put("VOICE_TIME", 1);
            }
            clip.put("IS_RECEIVE", "N");
            clip.put("CREATETIME", Store.now());
            store.clips.add(clip);
            return false;
        });
        return frames;
    }

    /** The user's last uploaded position (LocationEntity), or null. */
    Map<String, Object> lastLocation(Store.User u) {
        List<Map<String, Object>> found = newest(store.locations, m -> u.id.equals(m.get("USERID")));
        return found.isEmpty() ? null : found.get(0);
    }

    private Map<String, Object> cloudInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OPEN_STATE", u.imCloudOpen ? 1 : 0);
        m.put("CHAT_COUNT", String.valueOf(store.chats.stream().filter(c -> Boolean.TRUE.equals(c.get("BACKED_UP")) && ours(u, c)).count()));
        m.put("IS_LOCK", u.imCloudLock == null ? "N" : "Y");
        return m;
    }

    private Map<String, Object> quiz(AppServer.Request r) {
        Store.User u = r.user();
        Map<String, Object> quiz = store.quizzes.get(r.need("ID"));
        if (quiz == null || !(u.id.equals(quiz.get("USERID")) || quiz.get("USERID").equals(u.loverId))) throw fail("问答不存在");
        return quiz;
    }

    /** A quiz's non-empty options as ShowTacitAnswerItemEntity rows. */
    private static List<Map<String, Object>> options(Map<String, Object> quiz) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String tag : List.of("OPTIONS_A", "OPTIONS_B", "OPTIONS_C", "OPTIONS_D")) {
            if (String.valueOf(quiz.get(tag)).isEmpty()) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("OPTIONS", quiz.get(tag));
            row.put("OPTIONS_TAG", tag);
            row.put("ANSWER", quiz.get("ANSWER"));
            row.put("USERID", quiz.get("USERID"));
            row.put("IS_REPLY", quiz.get("REPLY_USER") == null ? "N" : "Y");
            row.put("REPLY_USER", quiz.get("REPLY_USER"));
            row.put("REPLY_ANSWER", quiz.get("REPLY_ANSWER"));
            rows.add(row);
        }
        return rows;
    }

    private List<Map<String, Object>> packs() {
        if (packs != null) return packs;
        packs = new ArrayList<>();
        int colour = 0;
        for (String[] names : PACKS) {
            List<Map<String, Object>> stickers = new ArrayList<>();
            for (int i = 1; i < names.length; i++) {
                String stored = store.saveFile("sticker.png", PostOffice.png(COLOURS[colour++ % COLOURS.length], 48, 48));
                stickers.add(Map.of("ID", store.newId(), "NAME", names[i], "IMAGEURL", server.fileUrl(stored)));
            }
            packs.add(Map.of("ID", store.newId(), "NAME", names[0], "EXPRESSIONS", stickers));
        }
        return packs;
    }

    private Store.User lover(Store.User u) {
        Store.User ta = store.user(u.loverId);
        if (ta == null) throw fail("请先绑定情侣");
        return ta;
    }

    private static boolean ours(Store.User u, Map<String, Object> m) {
        return u.id.equals(m.get("SEND_USERID")) || u.id.equals(m.get("RECEIVE_USERID"));
    }

    private Map<String, Object> message(String chatId) {
        for (Map<String, Object> m : store.chats) if (m.get("CHAT_ID").equals(chatId)) return m;
        return null;
    }

    /** The message as the app reads it: without the server's own keys. */
    private static Map<String, Object> wire(Map<String, Object> m) {
        Map<String, Object> w = new LinkedHashMap<>(m);
        w.remove("BACKED_UP");
        w.remove("DELIVERED");
        return w;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = items.stream().filter(test).collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    private static double number(AppServer.Request r, String key, double limit) {
        try {
            double value = Double.parseDouble(r.need(key));
            if (Math.abs(value) <= limit) return value;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw fail("参数错误" + key);
    }

    private static JsonObject message(JsonObject frame) {
        JsonElement e = frame.get("MESSAGE");
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return new JsonObject();
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> ids(JsonObject o) {
        List<String> ids = new ArrayList<>();
        JsonElement e = o.get("CHAT_IDS");
        if (e != null && e.isJsonArray()) for (JsonElement id : (JsonArray) e) ids.add(id.getAsString());
        return ids;
    }
}
