// The server stand-in's post details (an anonymous one without its author), posts topics, danmaku and couple sleep records (registered by AppServer):
// topics are the ones posts were saved under; danmaku are kept for everyone's history; each
// partner's sleeps (made by /sign/changeSleepInfo) are listed for the couple and edited or
// deleted by their owner.
package com.dorvevia.loversign.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class PostsSleepBreakup {
    private final AppServer server;
    private final Store store;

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
            r.user();
            String id = r.need("ID");
            Map<String, Object> post = store.posts().stream().filter(p -> id.equals(p.get("ID"))).findFirst()
                    .orElseThrow(() -> AppServer.fail("动态不存在或已删除"));
            Map<String, Object> m = server.post(post);
            if ("2".equals(post.get("TYPE"))) {
                // an anonymous post names no author
                m.remove("USERID");
                m.put("NICKNAME", "匿名用户");
                m.put("IMAGEPATH", null);
            }
            return new AppServer.Reply("请求成功", m);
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
