// The server stand-in's daily questions (registered by AppServer): a bound couple gets one
// question at a time from the catalogue, in order; each partner answers (and may change the
// answer), urges the other once, or abandons the question; a question answered by both is done;
// 20 hours after a question ends the next one opens. Both partners comment; each deletes their own
// comments. Past questions are listed newest first.
package com.dorvevia.loversign.server;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DailyQA {
    static final List<String> QUESTIONS = List.of("我们第一次见面时，你对我的印象是什么？", "你最喜欢我们一起做的哪件事？",
            "如果明天放假，你最想和我去哪里？", "我做过的哪件小事让你特别感动？", "你觉得我们最像哪种动物？",
            "我们的下一个纪念日想怎么过？", "你最想对五年后的我们说什么？");
    /** Hours from a question's end until the next one opens. */
    static final int NEXT_HOURS = 20;

    /** A couple's question and what was done with it. */
    static final class QA {
        String id;
        String coupleKey;
        int index;
        String question;
        int endState;
        String endTime;
        final Map<String, Map<String, Object>> answers = new HashMap<>();
        final Set<String> readers = new HashSet<>();
        final Set<String> rushed = new HashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    private final AppServer server;
    private final Store store;

    DailyQA(AppServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/souvenir/gainLoverDayQAInfo", r -> {
            Store.User u = r.user();
            QA qa = r.get("ID").isEmpty() ? today(u) : qa(u, r.get("ID"));
            Map<String, Object> m = view(u, qa);
            qa.readers.add(u.id);
            Map<String, Object> ta = qa.answers.get(u.loverId);
            if (ta != null && qa.answers.containsKey(u.id)) ta.put("READ_BY_LOVER", "Y");
            qa.comments.stream().filter(c -> !c.get("USERID").equals(u.id)).forEach(c -> c.put("IS_READ", "Y"));
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/souvenir/replyLoverDayQAInfo", r -> {
            Store.User u = r.user();
            QA qa = open(u, r.need("LOVER_DAY_QA_ID"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ANSWER", r.need("ANSWER"));
            answer.put("CREATETIME", Store.now());
            answer.put("READ_BY_LOVER", "N");
            boolean changed = qa.answers.put(u.id, answer) != null;
            if (qa.answers.containsKey(u.loverId)) {
                qa.endState = 1;
                qa.endTime = Store.now();
            }
            return new AppServer.Reply(changed ? "回答已修改" : "回答成功", null);
        });
        routes.put("/souvenir/abandonLoverDayQAInfo", r -> {
            QA qa = open(r.user(), r.need("LOVER_DAY_QA_ID"));
            qa.endState = 2;
            qa.endTime = Store.now();
            return new AppServer.Reply("已废弃此问答", null);
        });
        routes.put("/souvenir/rushReplyLoverDayQAInfo", r -> {
            Store.User u = r.user();
            QA qa = open(u, r.need("LOVER_DAY_QA_ID"));
            if (!qa.answers.containsKey(u.id)) throw AppServer.fail("先回答问题再催Ta吧");
            if (qa.answers.containsKey(u.loverId)) throw AppServer.fail("Ta已经回答了");
            if (!qa.rushed.add(u.id)) throw AppServer.fail("已经催过Ta了");
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("CONTENT", u.nickname + "催你回答今天的问题");
            notice.put("IS_READ", "N");
            notice.put("CREATETIME", Store.now());
            server.lover(u).notices.add(notice);
            return new AppServer.Reply("已催Ta回答", null);
        });
        routes.put("/souvenir/addLoverDayQAComment", r -> {
            Store.User u = r.user();
            QA qa = qa(u, r.need("LOVER_DAY_QA_ID"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ID", Long.parseLong(store.newId()));
            c.put("USERID", u.id);
            c.put("CONTENT", r.need("CONTENT"));
            c.put("CREATETIME", Store.now());
            c.put("IS_READ", "N");
            qa.comments.add(c);
            return new AppServer.Reply("评论成功", null);
        });
        routes.put("/souvenir/deleteLoverDayQAComment", r -> {
            Store.User u = r.user();
            String id = r.need("ID");
            for (QA qa : store.dailyQAs) {
                if (!qa.coupleKey.equals(coupleKey(u))) continue;
                for (Map<String, Object> c : qa.comments) {
                    if (String.valueOf(c.get("ID")).equals(id)) {
                        if (!c.get("USERID").equals(u.id)) throw AppServer.fail("只能删除自己的评论");
                        qa.comments.remove(c);
                        return new AppServer.Reply("评论已删除", null);
                    }
                }
            }
            throw AppServer.fail("评论不存在");
        });
        routes.put("/souvenir/gainLoverDayQARecord", r -> {
            Store.User u = r.user();
            server.lover(u);
            List<Map<String, Object>> past = new ArrayList<>();
            for (QA qa : store.dailyQAs) if (qa.coupleKey.equals(coupleKey(u))) past.add(0, info(u, qa));
            return new AppServer.Reply("请求成功", Map.of("DATAS", AppServer.page(r, past)));
        });
    }

    /** appInfo's line on the day's question, for a bound user. */
    String mineDesc(Store.User u) {
        QA qa = null;
        for (QA x : store.dailyQAs) if (x.coupleKey.equals(coupleKey(u))) qa = x;
        if (qa == null || qa.endState != 0 && hoursSince(qa.endTime) >= NEXT_HOURS) return "今日问答还未回答";
        if (qa.endState == 2) return "今日问答已废弃";
        if (qa.endState == 1) return "今日问答已完成";
        return qa.answers.containsKey(u.id) ? "等待Ta回答今日问答" : "今日问答还未回答";
    }

    private static String coupleKey(Store.User u) {
        return u.id.compareTo(u.loverId) < 0 ? u.id + "-" + u.loverId : u.loverId + "-" + u.id;
    }

    private static long hoursSince(String time) {
        return Duration.between(LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), LocalDateTime.now()).toHours();
    }

    /** The couple's latest question, or the next one once the latest has been over 20 hours. */
    private QA today(Store.User u) {
        server.lover(u);
        QA last = null;
        for (QA x : store.dailyQAs) if (x.coupleKey.equals(coupleKey(u))) last = x;
        if (last != null && (last.endState == 0 || hoursSince(last.endTime) < NEXT_HOURS)) return last;
        QA qa = new QA();
        qa.id = store.newId();
        qa.coupleKey = coupleKey(u);
        qa.index = last == null ? 1 : last.index + 1;
        qa.question = QUESTIONS.get((qa.index - 1) % QUESTIONS.size());
        store.dailyQAs.add(qa);
        return qa;
    }

    private QA qa(Store.User u, String id) {
        server.lover(u);
        return store.dailyQAs.stream().filter(x -> x.id.equals(id) && x.coupleKey.equals(coupleKey(u))).findFirst()
                .orElseThrow(() -> AppServer.fail("问答不存在"));
    }

    private QA open(Store.User u, String id) {
        QA qa = qa(u, id);
        if (qa.endState != 0) throw AppServer.fail("这个问答已经结束了");
        return qa;
    }

    private static Map<String, Object> info(Store.User u, QA qa) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", qa.id);
        m.put("QA_INDEX", qa.index);
        m.put("QUESTION", qa.question);
        m.put("END_STATE", qa.endState);
        m.put("END_TIME", qa.endTime);
        m.put("MINE_IS_READ", qa.readers.contains(u.id) ? "Y" : "N");
        return m;
    }

    /** LoverQAModel as the user sees it: the partner's answer only once the user has answered. */
    private Map<String, Object> view(Store.User u, QA qa) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("QA_INFO", info(u, qa));
        Map<String, Object> mine = qa.answers.get(u.id);
        Map<String, Object> ta = qa.answers.get(u.loverId);
        if (mine != null) m.put("MINE_ANSWER", answer(mine, "Y"));
        if (ta != null) {
            Map<String, Object> shown = answer(ta, mine == null ? "N" : (String) ta.get("READ_BY_LOVER"));
            if (mine == null) shown.put("ANSWER", "");
            m.put("TA_ANSWER", shown);
        }
        m.put("IS_RUSH", qa.rushed.contains(u.id) ? "Y" : "N");
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : qa.comments) {
            Map<String, Object> cm = new LinkedHashMap<>(c);
            Store.User author = store.user((String) c.get("USERID"));
            cm.put("NICKNAME", author.nickname);
            cm.put("IMAGEPATH", author.imagePath);
            cm.put("VIP", "N");
            if (c.get("USERID").equals(u.id)) cm.put("IS_READ", "Y");
            comments.add(cm);
        }
        m.put("COMMENTS", comments);
        return m;
    }

    private static Map<String, Object> answer(Map<String, Object> a, String read) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ANSWER", a.get("ANSWER"));
        m.put("CREATETIME", a.get("CREATETIME"));
        m.put("IS_READ", read);
        return m;
    }
}
