// The server stand-in's post details (an anonymous one without its author) with their comments,
// likes, deletion by the author and each user's collected posts, posts topics, danmaku, tree-hole entries, couple sleep records and the break-up museum (registered by AppServer):
// topics are the ones posts were saved under; danmaku are kept for everyone's history; each
// partner's sleeps (made by /sign/changeSleepInfo) are listed for the couple and edited or
// deleted by their owner. A break-up moves the couple's records into each side's museum, as one
// past relationship under the former partner, read by kind and shredded by its owner; its memories
// stay locked (IS_UNLOCK "N"), as no payment service is here to unlock them.
package com.dorvevia.loversign.server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

final class PostsSleepBreakup {
    private final AppServer server;
    private final Store store;
    /** Posts' comments by post ID, likers by post ID (newest first), collected post IDs by user ID. */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, List<String>> praises = new HashMap<>();
    private final Map<String, List<String>> collections = new HashMap<>();

    PostsSleepBreakup(AppServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/posts/getAllTopic", r -> {
            r.user();
            // the topics by their newest post, newest first, each with its number of posts
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> post : AppServer.newest(store.posts(), p -> p.get("TOPIC") != null && !p.get("TOPIC").toString().isBlank())) {
                counts.merge(post.get("TOPIC").toString(), 1, Integer::sum);
            }
            List<Map<String, Object>> topics = counts.entrySet().stream().map(e -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("TOPIC", e.getKey());
                m.put("POSTS_COUNT", String.valueOf(e.getValue()));
                return m;
            }).collect(Collectors.toList());
            return new AppServer.Reply("请求成功", Map.of("DATAS", AppServer.page(r, topics)));
        });
        routes.put("/posts/getPostsDetails", r -> {
            Map<String, Object> post = postOf(r);
            Map<String, Object> m = server.post(r.user(), post);
            if ("2".equals(post.get("TYPE"))) {
                // an anonymous post names no author
                m.remove("USERID");
                m.put("NICKNAME", "匿名用户");
                m.put("IMAGEPATH", null);
            }
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/posts/savePostsComment", r -> {
            Store.User u = r.user();
            Map<String, Object> post = postOf(r);
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw AppServer.fail("评论内容不能为空");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ID", store.newId());
            c.put("USERID", u.id);
            c.put("CONTENT", content);
            c.put("CREATETIME", Store.now());
            comments.computeIfAbsent((String) post.get("ID"), k -> new ArrayList<>()).add(c);
            return new AppServer.Reply("评论成功", withSender(c));
        });
        routes.put("/posts/praisePosts", r -> {
            Store.User u = r.user();
            List<String> likers = praises.computeIfAbsent((String) postOf(r).get("ID"), k -> new ArrayList<>());
            if (likers.contains(u.id)) throw AppServer.fail("已经赞过了");
            likers.add(0, u.id);
            return new AppServer.Reply("点赞成功", null);
        });
        routes.put("/posts/cancelPraisePosts", r -> {
            Store.User u = r.user();
            praises.getOrDefault((String) postOf(r).get("ID"), new ArrayList<>()).remove(u.id);
            return new AppServer.Reply("已取消点赞", null);
        });
        routes.put("/posts/deletePosts", r -> {
            Store.User u = r.user();
            Map<String, Object> post = postOf(r);
            if (!u.id.equals(post.get("USERID"))) throw AppServer.fail("只能删除自己的动态");
            store.posts().remove(post);
            comments.remove(post.get("ID"));
            praises.remove(post.get("ID"));
            for (List<String> ids : collections.values()) ids.remove(post.get("ID"));
            return new AppServer.Reply("删除成功", null);
        });
        routes.put("/posts/addCollection", r -> {
            Store.User u = r.user();
            List<String> ids = collections.computeIfAbsent(u.id, k -> new ArrayList<>());
            String id = (String) postOf(r).get("ID");
            if (!ids.contains(id)) ids.add(id);
            return new AppServer.Reply("收藏成功", null);
        });
        routes.put("/posts/cancelCollection", r -> {
            Store.User u = r.user();
            collections.getOrDefault(u.id, new ArrayList<>()).remove(r.need("ID"));
            return new AppServer.Reply("已取消收藏", null);
        });
        routes.put("/posts/gainCollectionPosts", r -> {
            Store.User u = r.user();
            List<String> ids = collections.getOrDefault(u.id, new ArrayList<>());
            List<Map<String, Object>> posts = AppServer.page(r, AppServer.newest(store.posts(), p -> ids.contains(p.get("ID"))));
            return new AppServer.Reply("请求成功", Map.of("DATAS", posts.stream().map(p -> server.post(u, p)).collect(Collectors.toList())));
        });
        routes.put("/match/sendBroadcast", r -> {
            Store.User u = r.user();
            String message = r.decoded("MESSAGE").trim();
            if (message.isEmpty()) throw AppServer.fail("输入不能为空");
            Map<String, Object> danmaku = new LinkedHashMap<>();
            danmaku.put("ID", store.newId());
            danmaku.put("USERID", u.id);
            danmaku.put("MESSAGE", message);
            danmaku.put("CREATETIME", Store.now());
            store.broadcasts.add(danmaku);
            return new AppServer.Reply("弹幕已发送", null);
        });
        routes.put("/treehole/saveTreeHole", r -> {
            Store.User u = r.user();
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw AppServer.fail("内容不能为空");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("ID", store.newId());
            entry.put("USERID", u.id);
            entry.put("CONTENT", content);
            entry.put("CREATETIME", Store.now());
            store.treeHoles.add(entry);
            return new AppServer.Reply("已放进树洞", null);
        });
        routes.put("/match/broadcastsRecord", r -> {
            r.user();
            List<Map<String, Object>> all = AppServer.newest(store.broadcasts, b -> true).stream().map(this::withSender).collect(Collectors.toList());
            return new AppServer.Reply("请求成功", Map.of("DATAS", all));
        });
        routes.put("/sign/obtainLoverSleepInfo", r -> {
            Store.User u = r.user();
            Store.User ta = server.lover(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("MINE_SLEEP_INFO", AppServer.sleepInfo(u));
            m.put("TA_SLEEP_INFO", AppServer.sleepInfo(ta));
            m.put("MINE_NEW_SLEEP_RECORD", sleeps(u).stream().findFirst().orElse(null));
            m.put("TA_NEW_SLEEP_RECORD", sleeps(ta).stream().findFirst().orElse(null));
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/sign/obtainLoverSleepRecordList", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> all = new ArrayList<>(sleeps(u));
            all.addAll(sleeps(server.lover(u)));
            all.sort(Comparator.comparing((Map<String, Object> s) -> s.get("START_SLEEP_TIME").toString()).reversed());
            return new AppServer.Reply("请求成功", Map.of("DATAS", AppServer.page(r, all)));
        });
        routes.put("/sign/alertLoverSleepRecordById", r -> {
            Map<String, Object> record = ownSleep(r);
            String end = time(r, "END_SLEEP_TIME");
            if (end.compareTo(record.get("START_SLEEP_TIME").toString()) <= 0) throw AppServer.fail("结束时间需晚于开始时间");
            record.put("END_SLEEP_TIME", end);
            return new AppServer.Reply("修改成功", null);
        });
        routes.put("/sign/alertLoverSleepRecordStartById", r -> {
            Map<String, Object> record = ownSleep(r);
            String start = time(r, "START_SLEEP_TIME");
            if (start.compareTo(record.get("END_SLEEP_TIME").toString()) >= 0) throw AppServer.fail("开始时间需早于结束时间");
            record.put("START_SLEEP_TIME", start);
            return new AppServer.Reply("修改成功", null);
        });
        routes.put("/sign/deleteLoverSleepRecordById", r -> {
            Store.User u = r.user();
            store.sleepRecords(u.id).remove(ownSleep(r));
            return new AppServer.Reply("删除成功", null);
        });

        routes.put("/breakup/breakUpList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> past : r.user().museum.values()) {
                Map<String, Object> m = new LinkedHashMap<>(past);
                m.remove("RECORDS");
                Store.User initiative = store.user((String) past.get("INITIATIVE_USERID"));
                Store.User passivity = store.user((String) past.get("PASSIVITY_USER_ID"));
                m.put("INITIATIVE_NICKNAME", initiative == null ? "" : initiative.nickname);
                m.put("INITIATIVE_IMAGEPATH", initiative == null ? null : initiative.imagePath);
                m.put("PASSIVITY_NICKNAME", passivity == null ? "" : passivity.nickname);
                m.put("PASSIVITY_IMAGEPATH", passivity == null ? null : passivity.imagePath);
                all.add(0, m);
            }
            return new AppServer.Reply("请求成功", Map.of("DATAS", all));
        });
        routes.put("/breakup/deleteMemories", r -> {
            if (r.user().museum.remove(r.need("LOVERID")) == null) throw AppServer.fail("回忆不存在");
            return new AppServer.Reply("删除成功", null);
        });
        routes.put("/breakup/getBreakupApologizeByLoverId", r -> new AppServer.Reply("请求成功", Map.of("DATAS", memories(r, "APOLOGIES"))));
        routes.put("/breakup/getBreakupDetectiveRecord", r -> {
            // the former partner's footprints, as the detective showed the partner's
            Store.User ta = store.user(r.need("LOVERID"));
            List<Map<String, Object>> found = memories(r, "DETECTIVES").stream().filter(d -> d.get("USERID").equals(r.get("LOVERID"))).collect(Collectors.toList());
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> who = ta == null ? null : ta.entity();
            if (who != null) who.remove("TOKEN");
            m.put("TAINFO", who);
            m.put("DATAS", AppServer.page(r, found));
            return new AppServer.Reply("请求成功", m);
        });
        museum(routes, "/breakup/getBreakupLoverInventoryList", "INVENTORIES", "DATAS", this::withSender);
        museum(routes, "/breakup/getBreakupLeaveMessage", "LEAVE_MESSAGES", "DATAS", this::withSender);
        museum(routes, "/breakup/getBreakupWish", "WISHES", "DATAS", this::withSender);
        museum(routes, "/breakup/getBreakupSouvenir", "SOUVENIRS", "DATAS", LinkedHashMap::new);
        museum(routes, "/breakup/getBreakupWhisper", "WHISPERS", "DATAS", this::withSender);
        museum(routes, "/breakup/getBreakupTimeRecord", "TIME_RECORDS", "DATAS", this::withSender);
        museum(routes, "/breakup/getBreakupPhoto", "PHOTOS", "PHOTOS", LinkedHashMap::new);
        museum(routes, "/breakup/getBreakupVideo", "VIDEOS", "DATAS", this::withSender);
        museum(routes, "/breakup/getBreakupChatRecord", "CHATS", "DATAS", LinkedHashMap::new);
        museum(routes, "/breakup/getBreakupVoice", "VOICES", "DATAS", v -> {
            Map<String, Object> m = new LinkedHashMap<>(v);
            Store.User sender = store.user((String) v.get("SEND_USERID"));
            m.put("IMAGEPATH", sender == null ? null : sender.imagePath);
            return m;
        });
    }

    /**
     * u ends the couple with ta: their lists, wishes, detective records, time records, photos,
     * videos, messages, apologies, whispers, chat and voice clips leave the store and, with the day
     * they got together as an anniversary, go into each one's museum under the other.
     */
    void breakUp(Store.User u, Store.User ta) {
        String couple = u.id.compareTo(ta.id) < 0 ? u.id + ":" + ta.id : ta.id + ":" + u.id;
        Predicate<Map<String, Object>> theirs = m -> u.id.equals(m.get("USERID")) || ta.id.equals(m.get("USERID"));
        Predicate<Map<String, Object>> ours = m -> couple.equals(m.get("COUPLE"));
        Predicate<Map<String, Object>> between = m -> u.id.equals(m.get("SEND_USERID")) && ta.id.equals(m.get("RECEIVE_USERID"))
                || ta.id.equals(m.get("SEND_USERID")) && u.id.equals(m.get("RECEIVE_USERID"));
        Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();
        records.put("INVENTORIES", move(store.inventories(), theirs));
        records.put("WISHES", move(store.wishes(), theirs));
        records.put("DETECTIVES", move(store.detectives, theirs));
        records.put("TIME_RECORDS", move(store.timeRecords, theirs));
        records.put("PHOTOS", move(store.privacyPhotos, theirs));
        records.put("VIDEOS", move(store.videoLogs, theirs));
        records.put("LEAVE_MESSAGES", move(store.leaveMessages(), ours));
        records.put("APOLOGIES", move(store.apologies(), ours));
        records.put("WHISPER_CHANNELS", move(store.whisperChannels(), ours));
        records.put("WHISPERS", move(store.whispers(), ours));
        records.put("CHATS", move(store.chats, between));
        records.put("VOICES", move(store.clips, between));
        List<Map<String, Object>> souvenirs = new ArrayList<>();
        if (u.loverDate != null) {
            Map<String, Object> together = new LinkedHashMap<>();
            together.put("TITLE", "在一起");
            together.put("DAY", u.loverDate);
            together.put("SOUVENIR_TYPE", "0");
            together.put("SHOW_TYPE", "1");
            together.put("SHOWDAY", ChronoUnit.DAYS.between(LocalDate.parse(u.loverDate), LocalDate.now()));
            souvenirs.add(together);
        }
        records.put("SOUVENIRS", souvenirs);
        keep(u, ta, u, ta, records);
        keep(ta, u, u, ta, records);
    }

    /** The stored items that pass, oldest first, taken out of the store. */
    private static List<Map<String, Object>> move(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> moved = items.stream().filter(test).collect(Collectors.toList());
        items.removeAll(moved);
        return moved;
    }

    /** Puts the records into who's museum under the former partner, after an earlier break-up's with the same partner. */
    @SuppressWarnings("unchecked")
    private static void keep(Store.User who, Store.User former, Store.User initiative, Store.User passivity, Map<String, List<Map<String, Object>>> records) {
        Map<String, Object> past = who.museum.remove(former.id);
        if (past == null) {
            past = new LinkedHashMap<>();
            past.put("LOVERID", former.id);
            past.put("IS_UNLOCK", "N");
            past.put("RECORDS", new LinkedHashMap<String, List<Map<String, Object>>>());
        }
        past.put("INITIATIVE_USERID", initiative.id);
        past.put("PASSIVITY_USER_ID", passivity.id);
        past.put("CREATETIME", Store.now());
        Map<String, List<Map<String, Object>>> kept = (Map<String, List<Map<String, Object>>>) past.get("RECORDS");
        records.forEach((kind, items) -> kept.computeIfAbsent(kind, k -> new ArrayList<>()).addAll(items));
        who.museum.put(former.id, past);
    }

    /** One kind of the records of the user's past relationship that LOVERID names, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> memories(AppServer.Request r, String kind) {
        Map<String, Object> past = r.user().museum.get(r.need("LOVERID"));
        if (past == null) throw AppServer.fail("回忆不存在");
        return AppServer.newest(((Map<String, List<Map<String, Object>>>) past.get("RECORDS")).get(kind), m -> true);
    }

    /** An endpoint that pages one kind of a past relationship's records, newest first, under key, each as view shows it. */
    private static void museum(Map<String, AppServer.Endpoint> routes, String path, String kind, String key, UnaryOperator<Map<String, Object>> view) {
        routes.put(path, r -> new AppServer.Reply("请求成功", Map.of(key, AppServer.page(r, memories(r, kind)).stream().map(view).collect(Collectors.toList()))));
    }

    /** The stored post ID, for a logged-in user. */
    private Map<String, Object> postOf(AppServer.Request r) {
        r.user();
        String id = r.need("ID");
        return store.posts().stream().filter(p -> id.equals(p.get("ID"))).findFirst()
                .orElseThrow(() -> AppServer.fail("动态不存在或已删除"));
    }

    /**
     * The post's comments (oldest first, by users still here), likes (newest first) and whether
     * the viewer liked and collected it, put on its PostsEntity m.
     */
    void reactions(Store.User viewer, Map<String, Object> m) {
        List<Map<String, Object>> shown = comments.getOrDefault(m.get("ID"), List.of()).stream()
                .filter(c -> store.user((String) c.get("USERID")) != null).map(this::withSender).collect(Collectors.toList());
        List<Map<String, Object>> likes = new ArrayList<>();
        for (String id : praises.getOrDefault(m.get("ID"), List.of())) {
            Store.User liker = store.user(id);
            if (liker == null) continue;
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("USERID", id);
            like.put("IMAGEPATH", liker.imagePath);
            likes.add(like);
        }
        m.put("COMMENTCOUNT", String.valueOf(shown.size()));
        m.put("COMMENTS", shown);
        m.put("PRAISECOUNT", String.valueOf(likes.size()));
        m.put("PRAISES", likes);
        m.put("ISPRAISE", likes.stream().anyMatch(l -> viewer.id.equals(l.get("USERID"))) ? "Y" : "N");
        m.put("ISCOLLECT", collections.getOrDefault(viewer.id, List.of()).contains(m.get("ID")) ? "Y" : "N");
    }

    /** The stored item with its sender's NICKNAME and IMAGEPATH. */
    private Map<String, Object> withSender(Map<String, Object> item) {
        Map<String, Object> m = new LinkedHashMap<>(item);
        Store.User sender = store.user((String) item.get("USERID"));
        m.put("NICKNAME", sender == null ? "" : sender.nickname);
        m.put("IMAGEPATH", sender == null ? null : sender.imagePath);
        return m;
    }

    /** The user's sleeps as WakeUpRecordNewEntity, newest first: the one going on (SLEEP_STATE 1), then the finished ones (2). */
    private List<Map<String, Object>> sleeps(Store.User u) {
        List<Map<String, Object>> all = new ArrayList<>();
        if ("Y".equals(u.sleeping)) {
            Map<String, Object> now = new LinkedHashMap<>();
            now.put("ID", "S" + u.id);
            now.put("USERID", u.id);
            now.put("START_SLEEP_TIME", u.sleepTime);
            now.put("SLEEP_STATE", 1);
            all.add(now);
        }
        all.addAll(AppServer.newest(store.sleepRecords(u.id), s -> true));
        return all.stream().map(s -> {
            Map<String, Object> m = withSender(s);
            m.put("LOVERID", u.loverId);
            return m;
        }).collect(Collectors.toList());
    }

    /** The finished sleep of the user that ID names. */
    private Map<String, Object> ownSleep(AppServer.Request r) {
        Store.User u = r.user();
        String id = r.need("ID");
        return store.sleepRecords(u.id).stream().filter(s -> id.equals(s.get("ID"))).findFirst()
                .orElseThrow(() -> AppServer.fail("只能修改自己的睡眠记录"));
    }

    private static String time(AppServer.Request r, String key) {
        String time = r.need(key);
        if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) throw AppServer.fail("参数错误" + key);
        return time;
    }
}
