// The server stand-in's profiles, settings and VIP endpoints (registered by AppServer): a user's
// profile and posts with visitors, blocking, nickname, signature, the couple's info (love date,
// genders, birthdays, avatar) and break-up, the feedback questions the managers answer, system
// notices, logs and crash reports, the VIP centre and invites, medals (granted by grantMedal, one
// adorned on the profile) and pats on the partner (each a notice in the partner's message centre).
// The state is kept in Store (User, questions, managers, logs); every answer is computed from it.
package com.dorvevia.loversign.server;

import static com.dorvevia.loversign.server.AppServer.fail;

import com.dorvevia.loversign.server.AppServer.Reply;
import com.dorvevia.loversign.server.AppServer.Request;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ProfileArea {
    static final int NICKNAME_MAX = 8;
    static final int SIGNATURE_MAX = 32;
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** Days of VIP a manager gives. */
    static final int GIVE_VIP_DAYS = 30;
    /** The newest Android version the server offers (the app's own is 133). */
    static final int ANDROID_VERSIONCODE = 133;
    static final String ANDROID_VERSIONNAME = "5.6.4";
    /** VIP plans: ID, TITLE, PRICE in fen. */
    static final List<Map<String, String>> PLANS = List.of(plan("1", "1个月", "1800"), plan("2", "3个月", "4800"), plan("3", "12个月", "16800"));
    static final List<Map<String, String>> VIP_DESCS = List.of(desc("专属标识", "头像旁的会员标识"), desc("云空间", "更大的相册空间"), desc("无广告", "去除应用内广告"));
    /** The official accounts (关注官方账号). */
    static final List<Map<String, String>> THIRD_PARTY = List.of(account("微信公众号", "loversign_official"), account("微博", "@loversign"), account("QQ群", "100200300"));

    static final int[] MEDAL_COLOURS = {0xFFB300, 0x43A047, 0x1E88E5, 0xE53935, 0x8E24AA};

    /** The manager account's phone. */
    static final String MANAGER_PHONE = "13800000000";

    private final AppServer server;
    private final Store store;

    ProfileArea(AppServer aServer, Store aStore) {
        server = aServer;
        store = aStore;
        // the manager account, the store's first (the app's ConfigConstant.MANAGER_USERID), signed in by SMS code
        Store.User manager = store.create("PHONE", MANAGER_PHONE);
        manager.phone = MANAGER_PHONE;
        manager.nickname = "管理员";
        addManager(manager.id);
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/loveruser/meInfo", r -> {
            Store.User u = r.user();
            Store.User shown = shown(r, "SHOW_USERID", u);
            if (shown != u && shown.shield.containsKey(u.id)) throw fail("对方已将你拉黑");
            if (shown != u) shown.visitors.add(u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> entity = shown.entity();
            for (String key : List.of("USERID", "NICKNAME", "IMAGEPATH", "SIGNATURE", "VIP", "WALLPAPERIMAGEURL")) m.put(key, entity.get(key));
            m.put("FOCUSNUMBER", String.valueOf(shown.focus.size()));
            m.put("FANSNUMBER", String.valueOf(shown.fans.size()));
            m.put("PRAISENUMBER", "0");
            m.put("VISITORNUMBER", String.valueOf(shown.visitors.size()));
            m.put("MEDAL_COUNT", String.valueOf(shown.medals.size()));
            m.put("ADORN_MEDAL_INFO", shown.medals.stream().filter(x -> x.get("ID").equals(shown.adornMedalId))
                    .map(x -> Map.of("TITLE", x.get("TITLE"), "GAINIMAGE", x.get("GAINIMAGE"))).findFirst().orElse(null));
            m.put("ISFOCUS", yes(u.focus.contains(shown.id)));
            m.put("IS_SHIELD", yes(u.shield.containsKey(shown.id)));
            m.put("IS_MINE_LOVE", yes(shown.id.equals(u.loverId)));
            m.put("EMAILCODE", server.postOffice().emailCode(shown));
            return new Reply("请求成功", m);
        });
        routes.put("/posts/gainMinePosts", r -> {
            Store.User u = r.user();
            Store.User shown = shown(r, "SHOW_USERID", u);
            // anonymous posts (TYPE 2) show on their author's own profile only
            List<Map<String, Object>> posts = AppServer.page(r, AppServer.newest(store.posts(), p -> shown.id.equals(p.get("USERID")) && (shown == u || "1".equals(p.get("TYPE")))));
            return new Reply("请求成功", Map.of("DATAS", posts.stream().map(p -> server.post(u, p)).collect(Collectors.toList())));
        });
        routes.put("/posts/searchUserPosts", r -> {
            Store.User u = r.user();
            Store.User shown = shown(r, "SHOW_USERID", u);
            String keyword = r.need("KEYWORD");
            List<Map<String, Object>> posts = AppServer.page(r, AppServer.newest(store.posts(), p -> shown.id.equals(p.get("USERID"))
                    && (shown == u || "1".equals(p.get("TYPE"))) && String.valueOf(p.get("CONTENT")).contains(keyword)));
            return new Reply("请求成功", Map.of("DATAS", posts.stream().map(p -> server.post(u, p)).collect(Collectors.toList())));
        });
        routes.put("/posts/getFocusList", r -> users(r, u -> u.focus));
        routes.put("/posts/getFansList", r -> users(r, u -> u.fans));
        routes.put("/posts/getVisitorList", r -> users(r, u -> u.visitors));
        routes.put("/config/shieldUserId", r -> {
            Store.User u = r.user();
            Store.User other = other(r, "SHIELD_USERID");
            if (other == u) throw fail("不能拉黑自己");
            if (u.shield.containsKey(other.id)) throw fail("已拉黑该用户");
            u.shield.put(other.id, Store.now());
            u.focus.remove(other.id);
            other.fans.remove(u.id);
            other.focus.remove(u.id);
            u.fans.remove(other.id);
            return new Reply("已拉黑该用户", null);
        });
        routes.put("/config/cancelShieldUserId", r -> {
            Store.User u = r.user();
            if (u.shield.remove(r.need("SHIELD_USERID")) == null) throw fail("未拉黑该用户");
            return new Reply("已取消拉黑", null);
        });
        routes.put("/config/getShieldUserIdByPage", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> all = new ArrayList<>();
            u.shield.forEach((id, time) -> {
                Store.User other = store.user(id);
                if (other == null) return;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("USERID", id);
                m.put("NICKNAME", other.nickname);
                m.put("IMAGEPATH", other.imagePath);
                m.put("CREATETIME", time);
                all.add(m);
            });
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, AppServer.newest(all, m -> true))));
        });
        routes.put("/loveruser/giveVip", r -> {
            Store.User other = other(r, "AWARD_USERID");
            manager(r.user());
            other.vipUntil = Math.max(other.vipUntil, System.currentTimeMillis()) + GIVE_VIP_DAYS * DAY;
            notice(other, "会员赠送", "管理员赠送了你" + GIVE_VIP_DAYS + "天会员");
            return new Reply("已赠送会员", null);
        });
        routes.put("/loveruser/giveStamp", r -> {
            Store.User other = other(r, "AWARD_USERID");
            manager(r.user());
            other.stamps++;
            notice(other, "邮票赠送", "管理员赠送了你一枚邮票");
            return new Reply("已赠送邮票", null);
        });
        routes.put("/loveruser/titles", r -> {
            Store.User other = other(r, "TITLES_USERID");
            manager(r.user());
            other.banned = true;
            other.token = null;
            return new Reply("已封禁该用户", null);
        });
        routes.put("/loveruser/alertNickname", r -> {
            Store.User target = selfOrLover(r, r.user());
            String nickname = r.decoded("ALERT_NICKNAME").trim();
            if (nickname.isEmpty()) throw fail("昵称不能为空");
            if (nickname.length() > NICKNAME_MAX) throw fail("昵称最多" + NICKNAME_MAX + "个字");
            target.nickname = nickname;
            return new Reply("昵称已修改", null);
        });
        routes.put("/loveruser/alertSignature", r -> {
            Store.User u = r.user();
            String sign = r.decoded("ALERT_SIGNATURE").trim();
            if (sign.length() > SIGNATURE_MAX) throw fail("签名最多" + SIGNATURE_MAX + "个字");
            u.signature = sign.isEmpty() ? null : sign;
            return new Reply("签名已修改", null);
        });
        routes.put("/loveruser/ourInfo", r -> new Reply("请求成功", ourInfo(r.user())));
        routes.put("/loveruser/alertLoverDate", r -> {
            Store.User u = r.user();
            Store.User ta = lover(u);
            LocalDate date = date(r, "LOVERDATE");
            if (date.isAfter(LocalDate.now())) throw fail("在一起的日子不能晚于今天");
            u.loverDate = ta.loverDate = date.toString();
            return new Reply("已修改在一起的日子", null);
        });
        routes.put("/loveruser/alertGender", r -> {
            Store.User target = selfOrLover(r, r.user());
            target.gender = "1".equals(target.gender) ? "2" : "1";
            return new Reply("性别已修改", Map.of("GENDER", target.gender));
        });
        routes.put("/loveruser/alertBirthday", r -> {
            Store.User target = selfOrLover(r, r.user());
            LocalDate date = date(r, "ALERT_BIRTHDAY");
            if (date.isAfter(LocalDate.now())) throw fail("生日不能晚于今天");
            target.birthday = date.toString();
            target.birthdayLunar = "1".equals(r.get("GOLD_COIN")) ? "1" : "0";
            return new Reply("生日已修改", null);
        });
        routes.put("/loveruser/alertImage", r -> {
            Store.User u = r.user();
            u.imagePath = r.need("IMAGEURL");
            return new Reply("头像已修改", ourInfo(u));
        });
        routes.put("/match/relieveLover", r -> {
            Store.User u = r.user();
            Store.User ta = lover(u);
            server.breakUp(u, ta);
            u.loverId = ta.loverId = null;
            u.loverDate = ta.loverDate = null;
            notice(ta, "关系解除", u.nickname + "解除了你们的情侣关系");
            return new Reply("已解除关系", null);
        });
        routes.put("/config/getThirdParty", r -> new Reply("请求成功", Map.of("DATAS", THIRD_PARTY)));
        routes.put("/posts/getUserSetting", r -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("ANDROID_VERSIONCODE", ANDROID_VERSIONCODE);
            version.put("ANDROID_VERSIONNAME", ANDROID_VERSIONNAME);
            version.put("NOTICECONTENT", "");
            version.put("DOWNLOADURL", "");
            return new Reply("请求成功", Map.of("VERSION", version));
        });
        routes.put("/config/uploadLog", r -> {
            Store.User u = r.user();
            log(u.id, "LOG_URL", r.need("LOG_URL"));
            return new Reply("日志已上传", null);
        });
        routes.put("/config/crashGather", r -> {
            Store.User u = store.user(r.headers.getFirst("USERID"));
            Map<String, String> crash = log(u == null ? null : u.id, "CONTENT", r.need("CONTENT"));
            for (String key : List.of("SYSTEM_MODEL", "DEVICE_BRAND", "SYSTEM_VERSION")) crash.put(key, r.get(key));
            return new Reply("已收到", null);
        });
        routes.put("/notice/getSystemNotifyList", r -> {
            Store.User u = r.user();
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, AppServer.newest(u.systemNotices, n -> true))));
        });
        routes.put("/config/commitQuestion", r -> {
            Store.User u = r.user();
            String content = r.get("QUESTION_CONTENT").trim();
            if (content.isEmpty()) throw fail("反馈内容不能为空");
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("ID", store.newId());
            q.put("USERID", u.id);
            q.put("QUESTION_CONTENT", content);
            q.put("QUESTION_IMAGES", AppServer.json(r, "QUESTION_IMAGES"));
            q.put("ANSWER_CONTENT", null);
            q.put("CREATETIME", Store.now());
            store.questions.add(q);
            return new Reply("感谢你的反馈", null);
        });
        routes.put("/config/getQuestionListForManager", r -> {
            manager(r.user());
            List<Map<String, Object>> page = AppServer.page(r, AppServer.newest(store.questions, q -> true));
            return new Reply("请求成功", Map.of("DATAS", page.stream().map(this::withAuthor).collect(Collectors.toList())));
        });
        routes.put("/config/replyQuestion", r -> {
            manager(r.user());
            String answer = r.get("ANSWER_CONTENT").trim();
            if (answer.isEmpty()) throw fail("回复内容不能为空");
            Map<String, Object> q = store.questions.stream().filter(x -> x.get("ID").equals(r.get("ID"))).findFirst().orElseThrow(() -> fail("反馈不存在"));
            q.put("ANSWER_CONTENT", answer);
            Store.User author = store.user((String) q.get("USERID"));
            if (author != null) notice(author, "反馈回复", "你的反馈「" + q.get("QUESTION_CONTENT") + "」已回复：" + answer);
            return new Reply("回复成功", null);
        });
        routes.put("/loveruser/vipCenterInfo", r -> {
            Store.User u = r.user();
            Store.User shown = shown(r, "VIP_USERID", u);
            Map<String, Object> info = new LinkedHashMap<>();
            Map<String, Object> user = shown.entity();
            user.remove("TOKEN");
            info.put("USERINFO", user);
            info.put("VIPINFO", shown.vipUntil == 0 ? null : Map.of("EXPIRE_TIME", String.valueOf(shown.vipUntil)));
            info.put("VIPPRICE", PLANS);
            info.put("VIP_DESCS", VIP_DESCS);
            return new Reply("请求成功", info);
        });
        routes.put("/pay/showInviteInfo", r -> {
            Store.User u = r.user();
            if (u.inviteCode == null) u.inviteCode = String.valueOf(100000 + Integer.parseInt(u.id) % 900000);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("INVITECODE", u.inviteCode);
            data.put("INVITEUSER", store.all().stream().filter(x -> u.id.equals(x.invitedBy)).map(ProfileArea::brief).collect(Collectors.toList()));
            Store.User inviter = store.user(u.invitedBy);
            data.put("INVITEMINEUSER", inviter == null ? null : brief(inviter));
            return new Reply("请求成功", data);
        });
        routes.put("/medal/getMedalList", r -> {
            Store.User shown = shown(r, "SHOW_USERID", r.user());
            List<Map<String, Object>> medals = new ArrayList<>();
            for (Map<String, Object> medal : AppServer.newest(shown.medals, x -> true)) {
                Map<String, Object> m = new LinkedHashMap<>(medal);
                m.put("IS_ADORN", yes(medal.get("ID").equals(shown.adornMedalId)));
                medals.add(m);
            }
            return new Reply("请求成功", Map.of("DATAS", medals));
        });
        routes.put("/medal/adornMedal", r -> {
            Store.User u = r.user();
            String id = r.need("MEDAL_ID");
            if (u.medals.stream().noneMatch(x -> x.get("ID").equals(id))) throw fail("勋章不存在");
            u.adornMedalId = id;
            return new Reply("佩戴成功", null);
        });
        routes.put("/flat/flatTa", r -> {
            Store.User u = r.user();
            Store.User ta = patted(r, u);
            Map<String, Object> pat = new LinkedHashMap<>();
            pat.put("ID", store.newId());
            pat.put("USERID", u.id);
            pat.put("FLAT_USERID", ta.id);
            pat.put("CREATETIME", Store.now());
            store.pats.add(pat);
            server.addNotice(ta, u.nickname + "拍了拍你");
            return new Reply("你拍了拍Ta", null);
        });
        routes.put("/flat/getFlatTaList", r -> {
            Store.User u = r.user();
            Store.User ta = patted(r, u);
            Set<String> two = Set.of(u.id, ta.id);
            List<Map<String, Object>> pats = AppServer.page(r, AppServer.newest(store.pats, x -> two.contains(x.get("USERID")) && two.contains(x.get("FLAT_USERID"))));
            return new Reply("请求成功", Map.of("DATAS", pats.stream().map(x -> {
                Map<String, Object> m = new LinkedHashMap<>(x);
                m.put("NICKNAME", store.user((String) x.get("USERID")).nickname);
                return m;
            }).collect(Collectors.toList())));
        });
    }

    /** Makes the user a manager, who answers feedback and gives VIP, stamps and bans. */
    public void addManager(String aUserId) {
        synchronized (store) {
            store.managers.add(aUserId);
        }
    }

    /** Records that aUserId joined with aInviterId's invite code. */
    public void invited(String aInviterId, String aUserId) {
        synchronized (store) {
            store.user(aUserId).invitedBy = aInviterId;
        }
    }

    /** Grants the user a medal (its picture a plain square of a colour after its title), as no screen of the app earns one. */
    public void grantMedal(String aUserId, String aTitle) {
        synchronized (store) {
            Map<String, Object> medal = new LinkedHashMap<>();
            medal.put("ID", store.newId());
            medal.put("TITLE", aTitle);
            String picture = store.saveFile("medal-" + medal.get("ID") + ".png", PostOffice.png(MEDAL_COLOURS[Math.floorMod(aTitle.hashCode(), MEDAL_COLOURS.length)], 96, 96));
            medal.put("GAINIMAGE", server.fileUrl(picture));
            medal.put("CREATETIME", Store.now());
            store.user(aUserId).medals.add(medal);
        }
    }

    /** Logs and crash reports sent, oldest first (USERID, LOG_URL or CONTENT and the device keys, CREATETIME). */
    public List<Map<String, String>> logs() {
        synchronized (store) {
            return store.logs.stream().map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /** Feedback questions, oldest first (ID, USERID, QUESTION_CONTENT, QUESTION_IMAGES, ANSWER_CONTENT, CREATETIME). */
    public List<Map<String, Object>> questions() {
        synchronized (store) {
            return store.questions.stream().map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /** The ids of the users aUserId blocked, oldest first. */
    public List<String> shielded(String aUserId) {
        synchronized (store) {
            return new ArrayList<>(store.user(aUserId).shield.keySet());
        }
    }

    /** A page of the user's own followed users, fans or visitors, newest first. */
    private Reply users(Request r, Function<Store.User, Set<String>> aSet) {
        Store.User u = r.user();
        if (shown(r, "SHOW_USERID", u) != u) throw fail("不可查看他人的列表");
        List<Map<String, Object>> all = new ArrayList<>();
        for (String id : aSet.apply(u)) {
            Store.User x = store.user(id);
            if (x == null) continue;
            Map<String, Object> m = brief(x);
            m.put("SIGNATURE", x.signature);
            all.add(m);
        }
        return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, AppServer.newest(all, m -> true))));
    }

    /** The user named by aKey, or aUser when it is empty or "null" (the app sends a missing id so). */
    private Store.User shown(Request r, String aKey, Store.User aUser) {
        return r.get(aKey).isEmpty() || r.get(aKey).equals("null") ? aUser : other(r, aKey);
    }

    private Store.User other(Request r, String aKey) {
        Store.User other = store.user(r.need(aKey));
        if (other == null) throw fail("用户不存在");
        return other;
    }

    /** ALERT_USERID: the user ("null" or empty too) or the partner; no one else. */
    private Store.User selfOrLover(Request r, Store.User u) {
        String id = r.get("ALERT_USERID");
        if (id.isEmpty() || id.equals("null") || id.equals(u.id)) return u;
        if (!id.equals(u.loverId)) throw fail("只能修改自己或另一半的信息");
        return lover(u);
    }

    /** FLAT_USERID: the partner, the only one a user pats. */
    private Store.User patted(Request r, Store.User u) {
        if (!r.need("FLAT_USERID").equals(u.loverId)) throw fail("只能拍一拍自己的另一半");
        return lover(u);
    }

    private Store.User lover(Store.User u) {
        Store.User ta = store.user(u.loverId);
        if (ta == null) throw fail("请先绑定情侣");
        return ta;
    }

    private void manager(Store.User u) {
        if (!store.managers.contains(u.id)) throw fail("没有管理权限");
    }

    private static LocalDate date(Request r, String aKey) {
        try {
            return LocalDate.parse(r.need(aKey));
        } catch (DateTimeParseException e) {
            throw fail("日期格式错误");
        }
    }

    private Map<String, Object> ourInfo(Store.User u) {
        Store.User ta = lover(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LOVERDATE", u.loverDate);
        for (Map.Entry<String, Store.User> e : Map.of("MINE", u, "TA", ta).entrySet()) {
            Store.User x = e.getValue();
            m.put(e.getKey() + "USERID", x.id);
            m.put(e.getKey() + "NICKNAME", x.nickname);
            m.put(e.getKey() + "IMAGEURL", x.imagePath);
            m.put(e.getKey() + "GENDER", x.gender);
            m.put(e.getKey() + "BRITHDAY", x.birthday);
            m.put(e.getKey() + "GOLD_COIN", x.birthdayLunar);
        }
        return m;
    }

    private Map<String, Object> withAuthor(Map<String, Object> aStored) {
        Map<String, Object> m = new LinkedHashMap<>(aStored);
        Store.User author = store.user((String) aStored.get("USERID"));
        if (author != null) {
            m.put("NICKNAME", author.nickname);
            m.put("IMAGEPATH", author.imagePath);
        }
        return m;
    }

    private Map<String, String> log(String aUserId, String aKey, String aValue) {
        Map<String, String> log = new LinkedHashMap<>();
        log.put("USERID", aUserId);
        log.put(aKey, aValue);
        log.put("CREATETIME", Store.now());
        store.logs.add(log);
        return log;
    }

    private static void notice(Store.User aUser, String aTitle, String aContent) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("TITLE", aTitle);
        n.put("CONTENT", aContent);
        n.put("CREATETIME", Store.now());
        aUser.systemNotices.add(n);
    }

    private static Map<String, Object> brief(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("USERID", u.id);
        m.put("NICKNAME", u.nickname);
        m.put("IMAGEPATH", u.imagePath);
        return m;
    }

    private static String yes(boolean b) {
        return b ? "Y" : "N";
    }

    private static Map<String, String> plan(String aId, String aTitle, String aPrice) {
        return Map.of("ID", aId, "TITLE", aTitle, "PRICE", aPrice);
    }

    private static Map<String, String> desc(String aTitle, String aDesc) {
        return Map.of("VIP_TITLE", aTitle, "VIP_DESC", aDesc);
    }

    private static Map<String, String> account(String aTitle, String aAccount) {
        return Map.of("TITLE", aTitle, "ACCOUNT", aAccount);
    }
}
