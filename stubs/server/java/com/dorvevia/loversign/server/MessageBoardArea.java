// The server stand-in's message board, apology letters and whisper channels (registered by
// AppServer): a couple's messages with their comments and the partner's reaction, kept per couple;
// apology letters between the two; whisper channels (the creator's own, and the partner's open
// ones) with their whispers, comments and when each partner last looked. The state is kept in Store;
// every answer is computed from it.
package com.dorvevia.loversign.server;

import static com.dorvevia.loversign.server.AppServer.fail;

import com.dorvevia.loversign.server.AppServer.Reply;
import com.dorvevia.loversign.server.AppServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stores messages, apology letters, whisper channels and whispers with a COUPLE key built from
 * both ids, lower id first, so either partner finds the same items. A user without a partner is
 * refused wherever that key is needed. Comments sit in each item's COMMENTS list, and a comment
 * can be deleted only by its author. A channel is visible to the caller if they created it or its
 * IS_OPEN is "Y". Reading a channel's whispers returns the partner's last look from LOOKS and then
 * records the caller's own. Views copy the stored maps and add the author's nickname, picture,
 * signature and VIP "N", or, for a channel, the creator's picture and its whisper count.
 */
final class MessageBoardArea {
    /** The longest message the write screen allows (its x/5200 counter). */
    static final int MESSAGE_MAX = 5200;

    private final Store store;

    MessageBoardArea(Store store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/mood/getLeaveMessage", r -> {
            Store.User u = r.user();
            String type = r.get("TYPE");
            Predicate<Map<String, Object>> owner = type.equals("1") ? m -> u.id.equals(m.get("USERID"))
                    : type.equals("2") ? m -> u.loverId.equals(m.get("USERID")) : m -> true;
            List<Map<String, Object>> found = ours(u, store.leaveMessages(), owner);
            if (!r.get("SORT_TYPE").equals("2")) Collections.reverse(found);
            return new Reply("请求成功", datas(AppServer.page(r, found), this::message));
        });
        routes.put("/mood/searchLeaveMessage", r -> {
            Store.User u = r.user();
            String keyword = r.decoded("KEYWORD").trim();
            if (keyword.isEmpty()) throw fail("搜索内容不能为空");
            List<Map<String, Object>> found = ours(u, store.leaveMessages(), m -> ((String) m.get("CONTENT")).contains(keyword));
            Collections.reverse(found);
            return new Reply("请求成功", datas(AppServer.page(r, found), this::message));
        });
        routes.put("/mood/getLeaveMessageReply", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> found = ours(u, store.leaveMessages(), m -> u.id.equals(m.get("USERID"))
                    && comments(m).stream().anyMatch(c -> !u.id.equals(c.get("USERID"))));
            Collections.reverse(found);
            return new Reply("请求成功", datas(found, this::message));
        });
        routes.put("/mood/saveLeaveMessage", r -> {
            Store.User u = r.user();
            String content = r.get("MESSAGE").trim();
            if (content.isEmpty()) throw fail("留言内容不能为空");
            if (content.length() > MESSAGE_MAX) throw fail("留言不能超过" + MESSAGE_MAX + "字");
            if (r.get("ID").isEmpty()) {
                Map<String, Object> m = newItem(u, store.leaveMessages());
                m.put("CONTENT", content);
                m.put("COMMENTS", new ArrayList<Map<String, Object>>());
                return new Reply("留言成功", message(m));
            }
            Map<String, Object> m = find(ours(u, store.leaveMessages(), x -> true), r.get("ID"), "留言不存在");
            if (!u.id.equals(m.get("USERID"))) throw fail("只能修改自己的留言");
            m.put("CONTENT", content);
            return new Reply("修改成功", message(m));
        });
        routes.put("/mood/saveLeaveVoice", r -> {
            Store.User u = r.user();
            String voice = r.need("VOICE");
            Map<String, Object> m = newItem(u, store.leaveMessages());
            m.put("VOICE", voice);
            m.put("CONTENT", "[语音留言]");
            m.put("COMMENTS", new ArrayList<Map<String, Object>>());
            return new Reply("语音留言成功", message(m));
        });
        routes.put("/mood/saveLeaveMessageComment", r -> {
            Store.User u = r.user();
            Map<String, Object> m = find(ours(u, store.leaveMessages(), x -> true), r.get("LEAVE_MESSAGE_ID"), "留言不存在");
            return new Reply("回复成功", comment(u, r, m));
        });
        routes.put("/mood/deleteLeaveMessageComment", r -> {
            deleteComment(r.user(), r, store.leaveMessages());
            return new Reply("删除成功", null);
        });
        routes.put("/mood/sendLeaveMessageAttitude", r -> {
            Store.User u = r.user();
            Map<String, Object> m = find(ours(u, store.leaveMessages(), x -> true), r.get("LEAVE_MESSAGE_ID"), "留言不存在");
            if (u.id.equals(m.get("USERID"))) throw fail("不能回应自己的留言");
            String name = r.decoded("ATTITUDE_NAME").trim();
            if (name.isEmpty()) throw fail("缺少参数ATTITUDE_NAME");
            m.put("ATTITUDE_NAME", name);
            return new Reply("已回应", null);
        });

        routes.put("/location/commitApologize", r -> {
            Store.User u = r.user();
            String title = r.get("TITLE").trim();
            String content = r.get("CONTENT").trim();
            if (title.isEmpty()) throw fail("请填写标题哦");
            if (content.isEmpty()) throw fail("请填写内容哦");
            Map<String, Object> a = newItem(u, store.apologies());
            a.put("TITLE", title);
            a.put("CONTENT", content);
            a.put("IS_REPLY", "N");
            a.put("UPDATETIME", a.get("CREATETIME"));
            return new Reply("道歉信已发送", null);
        });
        routes.put("/location/getApologizeByLoverId", r -> {
            List<Map<String, Object>> found = ours(r.user(), store.apologies(), a -> true);
            Collections.reverse(found);
            return new Reply("请求成功", datas(found, a -> a));
        });
        routes.put("/location/deleteApologize", r -> {
            Store.User u = r.user();
            Map<String, Object> a = find(ours(u, store.apologies(), x -> true), r.get("ID"), "道歉信不存在");
            if (!u.id.equals(a.get("USERID"))) throw fail("只能删除自己的道歉信");
            store.apologies().remove(a);
            return new Reply("删除成功", null);
        });

        routes.put("/location/createWhisperChannel", r -> {
            Store.User u = r.user();
            String name = r.get("CHANNEL").trim();
            if (name.isEmpty()) throw fail("请输入频道名称");
            Map<String, Object> c = newItem(u, store.whisperChannels());
            c.put("CHANNEL", name);
            c.put("IS_OPEN", r.get("IS_OPEN").equals("Y") ? "Y" : "N");
            c.put("LOOKS", new LinkedHashMap<String, String>());
            return new Reply("频道创建成功", channel(c));
        });
        routes.put("/location/gainWhisperChannelList", r -> {
            List<Map<String, Object>> found = channels(r.user(), c -> true);
            return new Reply("请求成功", datas(AppServer.page(r, found), this::channel));
        });
        routes.put("/location/searchWhisperChannel", r -> {
            String keyword = r.decoded("CHANNEL").trim();
            if (keyword.isEmpty()) throw fail("搜索内容不能为空");
            return new Reply("请求成功", datas(channels(r.user(), c -> ((String) c.get("CHANNEL")).contains(keyword)), this::channel));
        });
        routes.put("/location/deleteWhisperChannel", r -> {
            Store.User u = r.user();
            Map<String, Object> c = find(channels(u, x -> true), r.get("ID"), "频道不存在");
            if (!u.id.equals(c.get("USERID"))) throw fail("只能删除自己的频道");
            store.whisperChannels().remove(c);
            store.whispers().removeIf(w -> c.get("ID").equals(w.get("CHANNEL_ID")));
            return new Reply("频道已删除", null);
        });
        routes.put("/location/gainWhisperContentList", r -> {
            Store.User u = r.user();
            Map<String, Object> c = find(channels(u, x -> true), r.get("WHISPER_CHANNEL_ID"), "频道不存在");
            List<Map<String, Object>> found = whispers(c);
            Collections.reverse(found);
            @SuppressWarnings("unchecked")
            Map<String, String> looks = (Map<String, String>) c.get("LOOKS");
            Map<String, Object> data = datas(AppServer.page(r, found), this::message);
            data.put("LAST_TIME_LOOK", looks.get(u.loverId));
            data.put("IS_SHOW_LAST_TIME", u.id.equals(c.get("USERID")) ? "Y" : "N");
            looks.put(u.id, Store.now());
            return new Reply("请求成功", data);
        });
        routes.put("/location/saveWhisperContent", r -> {
            Store.User u = r.user();
            Map<String, Object> c = find(channels(u, x -> true), r.get("CHANNEL_ID"), "频道不存在");
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw fail("请输入你的耳语");
            Map<String, Object> w = newItem(u, store.whispers());
            w.put("CHANNEL_ID", c.get("ID"));
            w.put("CONTENT", content);
            w.put("COMMENTS", new ArrayList<Map<String, Object>>());
            return new Reply("耳语已发送", message(w));
        });
        routes.put("/location/saveWhisperContentComment", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> visible = new ArrayList<>();
            for (Map<String, Object> c : channels(u, x -> true)) visible.addAll(whispers(c));
            return new Reply("评论成功", comment(u, r, find(visible, r.get("WHISPER_CONTENT_ID"), "耳语不存在")));
        });
        routes.put("/location/deleteWhisperContentComment", r -> {
            deleteComment(r.user(), r, store.whispers());
            return new Reply("删除成功", null);
        });
    }

    /** The couple's key: both ids, lower first; a user without a partner has none. */
    private static String couple(Store.User u) {
        if (u.loverId == null) throw fail("请先绑定情侣");
        return u.id.compareTo(u.loverId) < 0 ? u.id + ":" + u.loverId : u.loverId + ":" + u.id;
    }

    /** The couple's stored items that pass, oldest first. */
    private static List<Map<String, Object>> ours(Store.User u, List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
        String couple = couple(u);
        return items.stream().filter(i -> couple.equals(i.get("COUPLE")) && test.test(i)).collect(Collectors.toList());
    }

    /** A new item of the user's couple, stored: ID, USERID, COUPLE, CREATETIME. */
    private Map<String, Object> newItem(Store.User u, List<Map<String, Object>> into) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", store.newId());
        item.put("USERID", u.id);
        item.put("COUPLE", couple(u));
        item.put("CREATETIME", Store.now());
        into.add(item);
        return item;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String id, String missing) {
        return items.stream().filter(i -> i.get("ID").equals(id)).findFirst().orElseThrow(() -> fail(missing));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> item) {
        return (List<Map<String, Object>>) item.get("COMMENTS");
    }

    /** Adds the request's comment (MESSAGE, IS_REPLY) by the user to the item. */
    private Map<String, Object> comment(Store.User u, Request r, Map<String, Object> item) {
        String content = r.get("MESSAGE").trim();
        if (content.isEmpty()) throw fail("评论内容不能为空");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ID", store.newId());
        c.put("USERID", u.id);
        c.put("CONTENT", content);
        c.put("IS_REPLY", r.get("IS_REPLY").equals("Y") ? "Y" : "N");
        c.put("CREATETIME", Store.now());
        comments(item).add(c);
        return c;
    }

    /** Removes the user's own comment ID from the couple's items. */
    private static void deleteComment(Store.User u, Request r, List<Map<String, Object>> items) {
        String id = r.need("ID");
        for (Map<String, Object> item : ours(u, items, x -> true)) {
            for (Map<String, Object> c : comments(item)) {
                if (!c.get("ID").equals(id)) continue;
                if (!u.id.equals(c.get("USERID"))) throw fail("只能删除自己的评论");
                comments(item).remove(c);
                return;
            }
        }
        throw fail("评论不存在");
    }

    /** The couple's whisper channels the user may open (own, and the partner's open ones) that pass, newest first. */
    private List<Map<String, Object>> channels(Store.User u, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = ours(u, store.whisperChannels(), c -> (u.id.equals(c.get("USERID")) || "Y".equals(c.get("IS_OPEN"))) && test.test(c));
        Collections.reverse(found);
        return found;
    }

    private List<Map<String, Object>> whispers(Map<String, Object> channel) {
        return store.whispers().stream().filter(w -> channel.get("ID").equals(w.get("CHANNEL_ID"))).collect(Collectors.toList());
    }

    private static Map<String, Object> datas(List<Map<String, Object>> items, java.util.function.Function<Map<String, Object>, Map<String, Object>> view) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("DATAS", items.stream().map(view).collect(Collectors.toList()));
        return data;
    }

    /** A message or whisper as the app reads it: the stored keys and its author's name and picture. */
    private Map<String, Object> message(Map<String, Object> stored) {
        Map<String, Object> m = new LinkedHashMap<>(stored);
        Store.User author = store.user((String) stored.get("USERID"));
        m.put("NICKNAME", author.nickname);
        m.put("IMAGEPATH", author.imagePath);
        m.put("SIGNATURE", author.signature);
        m.put("VIP", "N");
        return m;
    }

    /** A channel as the app reads it: its creator's picture and how many whispers it holds. */
    private Map<String, Object> channel(Map<String, Object> stored) {
        Map<String, Object> m = new LinkedHashMap<>(stored);
        m.remove("LOOKS");
        m.put("IMAGEPATH", store.user((String) stored.get("USERID")).imagePath);
        m.put("COUNT_CONTENT", String.valueOf(whispers(stored).size()));
        return m;
    }
}
