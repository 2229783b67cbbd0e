// The server stand-in's couple treaty (情侣条约, the /match/ treaty endpoints, registered by
// AppServer): a couple's clauses, written, changed, locked, sorted and deleted by either partner;
// once both have signed, a change waits as pending until the other partner accepts or rejects it
// (its author may withdraw it); breach records of each clause; both signatures and the end date.
// The state is kept in Store (Treaty); every answer is computed from it.
package com.dorvevia.loversign.server;

import com.dorvevia.loversign.server.AppServer.Reply;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static com.dorvevia.loversign.server.AppServer.fail;

final class TreatyArea {
    static final int CONTENT_LIMIT = 520;
    static final String LOCKED = "条约已锁定，请先解锁";
    static final String PENDING = "此条约有变更等待另一半确认";

    private final AppServer server;
    private final Store store;

    TreatyArea(AppServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/match/getLoverSignatureInfo", r -> info(r.user()));
        routes.put("/match/getLoverSignatureListData", r -> info(r.user()));
        routes.put("/match/savePacContent", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw fail("内容不能为空");
            if (content.length() > CONTENT_LIMIT) throw fail("条约不能超过" + CONTENT_LIMIT + "字");
            Map<String, Object> clause = r.get("ID").isEmpty() ? null : changeable(t, r.get("ID"));
            if (!signed(u, t)) {
                if (clause == null) {
                    clause = new LinkedHashMap<>();
                    clause.put("ID", store.newId());
                    clause.put("USERID", u.id);
                    clause.put("IS_LOCK", "N");
                    clause.put("CREATETIME", Store.now());
                    t.clauses.add(clause);
                }
                clause.put("CONTENT", content);
                return saved("N", "保存成功");
            }
            change(u, t, clause == null ? 3 : 2, clause, content);
            return saved("Y", "条约已生效，变更需另一半同意后生效，已提交给另一半确认");
        });
        routes.put("/match/deletePacContent", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            Map<String, Object> clause = changeable(t, r.need("CONTENT_ID"));
            if (!signed(u, t)) {
                remove(t, clause);
                return new Reply("删除成功", null);
            }
            change(u, t, 1, clause, null);
            return new Reply("已提交删除申请，等待另一半确认", null);
        });
        routes.put("/match/doPacContentLock", r -> {
            Store.User u = r.user();
            Map<String, Object> clause = clause(treaty(u), r.need("CONTENT_ID"));
            String type = r.get("DO_TYPE");
            if (!type.equals("1") && !type.equals("0")) throw fail("参数错误DO_TYPE");
            clause.put("IS_LOCK", type.equals("1") ? "Y" : "N");
            return new Reply(type.equals("1") ? "条约已锁定" : "条约已解锁", null);
        });
        routes.put("/match/sortTreatyList", r -> {
            Store.Treaty t = treaty(r.user());
            List<String> ids = ids(r.decoded("IDS"));
            List<String> have = t.clauses.stream().map(c -> (String) c.get("ID")).collect(Collectors.toList());
            if (ids.size() != have.size() || !new HashSet<>(ids).equals(new HashSet<>(have))) throw fail("排序数据有误，请刷新后重试");
            List<Map<String, Object>> sorted = ids.stream().map(id -> clause(t, id)).collect(Collectors.toList());
            t.clauses.clear();
            t.clauses.addAll(sorted);
            return new Reply("排序成功", null);
        });
        routes.put("/match/getTreatyChangeList", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            return new Reply("请求成功", Map.of("DATAS", newest(t.changes, 0).stream().map(this::change).collect(Collectors.toList())));
        });
        routes.put("/match/getHistoryTreatyChangeList", r -> {
            Store.Treaty t = treaty(r.user());
            // answered changes stand at the list's end in the order they were answered
            List<Map<String, Object>> answered = t.changes.stream().filter(c -> !Objects.equals(c.get("TREATY_STATE"), 0)).collect(Collectors.toList());
            Collections.reverse(answered);
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, answered).stream().map(this::change).collect(Collectors.toList())));
        });
        routes.put("/match/handleTreatyChange", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            Map<String, Object> change = t.changes.stream()
                    .filter(c -> c.get("ID").equals(r.need("ID")) && Objects.equals(c.get("TREATY_STATE"), 0))
                    .findFirst().orElseThrow(() -> fail("变更不存在或已处理"));
            boolean mine = u.id.equals(change.get("USERID"));
            String result = r.get("RESULT");
            if (result.equals("1")) {
                if (mine) throw fail("需要另一半确认哦");
                apply(t, change);
                answer(t, change, 1);
                return new Reply("已同意，条约已更新", null);
            }
            if (!result.equals("2")) throw fail("参数错误RESULT");
            if (mine) {
                t.changes.remove(change);
                return new Reply("已取消变更", null);
            }
            answer(t, change, 2);
            return new Reply("已拒绝", null);
        });
        routes.put("/match/gainDefaultRecordList", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            Map<String, Object> clause = clause(t, r.need("ID"));
            List<Map<String, Object>> records = t.records.stream().filter(x -> x.get("PACT_ID").equals(clause.get("ID"))).collect(Collectors.toList());
            Collections.reverse(records);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("PACT_INFO", clause(u, t, clause));
            data.put("PACT_RECORD_DATAS", AppServer.page(r, records));
            return new Reply("请求成功", data);
        });
        routes.put("/match/saveDefaultRecord", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            Map<String, Object> clause = clause(t, r.need("ID"));
            if ("Y".equals(clause.get("IS_LOCK"))) throw fail(LOCKED);
            String violation = r.need("VIOLATION_USERID");
            if (!violation.equals("0") && !violation.equals(u.id) && !violation.equals(u.loverId)) throw fail("参数错误VIOLATION_USERID");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("ID", store.newId());
            record.put("PACT_ID", clause.get("ID"));
            record.put("USERID", u.id);
            record.put("VIOLATION_USERID", violation);
            record.put("CONTENT", r.get("CONTENT").trim());
            record.put("IMAGES", List.of());
            record.put("CREATETIME", Store.now());
            t.records.add(record);
            return new Reply("记录成功", record);
        });
        routes.put("/match/deleteDefaultRecord", r -> {
            Store.Treaty t = treaty(r.user());
            Map<String, Object> record = t.records.stream().filter(x -> x.get("ID").equals(r.need("ID"))).findFirst()
                    .orElseThrow(() -> fail("记录不存在"));
            if ("Y".equals(clause(t, (String) record.get("PACT_ID")).get("IS_LOCK"))) throw fail(LOCKED);
            t.records.remove(record);
            return new Reply("删除成功", null);
        });
        routes.put("/match/saveLoverSignature", r -> {
            Store.User u = r.user();
            Store.Treaty t = treaty(u);
            String url = r.need("SIGN_URL");
            String end = r.get("END_TIME").trim();
            if (end.isEmpty()) end = "0";
            if (!end.equals("0")) {
                try {
                    LocalDate.parse(end);
                } catch (DateTimeParseException e) {
                    throw fail("终止日期应为yyyy-MM-dd");
                }
            }
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("SIGN_URL", url);
            sign.put("CREATETIME", Store.now());
            t.signs.put(u.id, sign);
            t.endTime = end;
            return new Reply("签字成功", null);
        });
    }

    /** PactData: the clauses, the pending changes, both signatures and the end. */
    private Reply info(Store.User u) {
        Store.Treaty t = treaty(u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TREATY_CONTENT_DATAS", t.clauses.stream().map(c -> clause(u, t, c)).collect(Collectors.toList()));
        data.put("TREATY_UPDATE_DATAS", newest(t.changes, 0).stream().map(this::change).collect(Collectors.toList()));
        data.put("MINESIGN", t.signs.get(u.id));
        data.put("TASIGN", t.signs.get(u.loverId));
        data.put("TIME_INFO", Map.of("END_TIME", t.endTime));
        return new Reply("请求成功", data);
    }

    private Store.Treaty treaty(Store.User u) {
        Store.User ta = server.lover(u);
        return store.treaty(u.id.compareTo(ta.id) < 0 ? u.id + "|" + ta.id : ta.id + "|" + u.id);
    }

    /** Once both partners have signed, a change needs the other's consent. */
    private static boolean signed(Store.User u, Store.Treaty t) {
        return t.signs.containsKey(u.id) && t.signs.containsKey(u.loverId);
    }

    private static Map<String, Object> clause(Store.Treaty t, String id) {
        return t.clauses.stream().filter(c -> c.get("ID").equals(id)).findFirst().orElseThrow(() -> fail("条约不存在"));
    }

    /** A clause that may be edited or deleted: not locked, no change of it pending. */
    private static Map<String, Object> changeable(Store.Treaty t, String id) {
        Map<String, Object> clause = clause(t, id);
        if ("Y".equals(clause.get("IS_LOCK"))) throw fail(LOCKED);
        if (pending(t, clause) != null) throw fail(PENDING);
        return clause;
    }

    private static Map<String, Object> pending(Store.Treaty t, Map<String, Object> clause) {
        return t.changes.stream().filter(c -> Objects.equals(c.get("TREATY_STATE"), 0) && clause.get("ID").equals(c.get("CONTENT_ID")))
                .findFirst().orElse(null);
    }

    /** TreatyContentEntity: the clause, its place, its breach records, and what the user may do with it. */
    private static Map<String, Object> clause(Store.User u, Store.Treaty t, Map<String, Object> clause) {
        Map<String, Object> m = new LinkedHashMap<>(clause);
        m.put("SORT_INDEX", String.valueOf(t.clauses.indexOf(clause) + 1));
        m.put("RECORD_COUNT", String.valueOf(t.records.stream().filter(x -> x.get("PACT_ID").equals(clause.get("ID"))).count()));
        Map<String, Object> pending = pending(t, clause);
        m.put("IS_MODIFIED", pending != null && !u.id.equals(pending.get("USERID")) ? "Y" : "N");
        m.put("CAN_SUBMIT", pending == null ? "Y" : "N");
        m.put("CHANGE_ALERT", pending == null ? null : PENDING);
        return m;
    }

    private void change(Store.User u, Store.Treaty t, int type, Map<String, Object> clause, String content) {
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("ID", store.newId());
        change.put("USERID", u.id);
        change.put("CONTENT_ID", clause == null ? null : clause.get("ID"));
        change.put("UPDATE_TYPE", type);
        change.put("TREATY_STATE", 0);
        change.put("OLD_CONTENT", clause == null ? null : clause.get("CONTENT"));
        change.put("UPDATE_CONTENT", content == null ? null : new Gson().toJson(Map.of("CONTENT", content)));
        change.put("CREATETIME", Store.now());
        t.changes.add(change);
    }

    /** An accepted change takes effect. */
    private void apply(Store.Treaty t, Map<String, Object> change) {
        int type = (Integer) change.get("UPDATE_TYPE");
        if (type == 1) {
            remove(t, clause(t, (String) change.get("CONTENT_ID")));
            return;
        }
        String content = JsonParser.parseString((String) change.get("UPDATE_CONTENT")).getAsJsonObject().get("CONTENT").getAsString();
        if (type == 2) {
            clause(t, (String) change.get("CONTENT_ID")).put("CONTENT", content);
            return;
        }
        Map<String, Object> clause = new LinkedHashMap<>();
        clause.put("ID", store.newId());
        clause.put("USERID", change.get("USERID"));
        clause.put("CONTENT", content);
        clause.put("IS_LOCK", "N");
        clause.put("CREATETIME", Store.now());
        t.clauses.add(clause);
        change.put("CONTENT_ID", clause.get("ID"));
    }

    private static void answer(Store.Treaty t, Map<String, Object> change, int state) {
        change.put("TREATY_STATE", state);
        change.put("HANDLETIME", Store.now());
        t.changes.remove(change);
        t.changes.add(change);
    }

    /** A clause goes with its breach records and the changes still pending on it. */
    private static void remove(Store.Treaty t, Map<String, Object> clause) {
        t.clauses.remove(clause);
        t.records.removeIf(x -> x.get("PACT_ID").equals(clause.get("ID")));
        t.changes.removeIf(c -> Objects.equals(c.get("TREATY_STATE"), 0) && clause.get("ID").equals(c.get("CONTENT_ID")));
    }

    /** Changes in that state, newest first. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> changes, int state) {
        List<Map<String, Object>> found = changes.stream().filter(c -> Objects.equals(c.get("TREATY_STATE"), state)).collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    /** TreatyUpdateEntity: the change with its author. */
    private Map<String, Object> change(Map<String, Object> change) {
        Map<String, Object> m = new LinkedHashMap<>(change);
        Store.User author = store.user((String) change.get("USERID"));
        m.put("NICKNAME", author.nickname);
        m.put("IMAGEPATH", author.imagePath);
        m.put("VIP", "N");
        return m;
    }

    private static List<String> ids(String json) {
        try {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) ids.add(e.getAsString());
            return ids;
        } catch (RuntimeException e) {
            throw fail("参数错误IDS");
        }
    }

    private static Reply saved(String alert, String desc) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IS_SHOW_ALERT", alert);
        data.put("SHOW_DESC", desc);
        return new Reply(desc, data);
    }
}
