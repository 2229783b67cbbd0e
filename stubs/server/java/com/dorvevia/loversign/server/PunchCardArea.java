// The server stand-in's punch cards (打卡, their /souvenir/ and /config/ endpoints, registered by
// AppServer): a couple's check-in items (who checks in: one partner or both), one check-in a day
// each with an optional log, nudges from one partner to the other (listed in the other's appInfo as
// CUI_CARD_LIST until read or checked in), their order. The state is kept in Store (PunchCards);
// every answer is computed from it. The system icons are pictures in the store's files.
package com.dorvevia.loversign.server;

import com.dorvevia.loversign.server.AppServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.dorvevia.loversign.server.AppServer.fail;

/**
 * Every endpoint reaches the couple's one shared PunchCards through cards(), which keys it by both
 * user ids in string order joined by "|", so either partner's request reads and changes the same
 * cards, check-ins and nudges. Answers carry copies, not the stored maps. card() copies a card and
 * adds its check-in count, and for one partner also the last day and the viewer's nudge flag.
 * record() builds a check-in's view from its card. register must run after /loveruser/appInfo is
 * in the routes, because its replacement calls the earlier endpoint and adds CUI_CARD_LIST to that
 * reply's data.
 */
final class PunchCardArea {
    static final int TITLE_LIMIT = 12;
    /** The system icons: a small picture of one colour each, by name. */
    private static final Map<String, Integer> ICONS = new LinkedHashMap<>();

    static {
        ICONS.put("sport", 0x43A047);
        ICONS.put("book", 0x5C6BC0);
        ICONS.put("water", 0x29B6F6);
        ICONS.put("sleep", 0x8D6E63);
    }

    private final AppServer server;
    private final Store store;
    /** The icons' files in the store. */
    private final List<String> icons = new ArrayList<>();

    PunchCardArea(AppServer server, Store store) {
        this.server = server;
        this.store = store;
        ICONS.forEach((name, rgb) -> icons.add(store.saveFile("punch_card_icon_" + name + ".png", PostOffice.png(rgb, 48, 48))));
    }

    @SuppressWarnings("unchecked")
    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/souvenir/getPunchCardIconList", r -> {
            r.user();
            return new Reply("请求成功", Map.of("DATAS", icons.stream().map(f -> server.fileUrl(f)).collect(Collectors.toList())));
        });
        routes.put("/souvenir/getPunchCardList", r -> {
            Store.User u = r.user();
            Store.User ta = server.lover(u);
            Store.PunchCards p = cards(u);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ALL_PUNCHCARD", p.cards.stream().map(c -> card(p, c, null, u)).collect(Collectors.toList()));
            data.put("MINE_PUNCHCARD", p.cards.stream().filter(c -> checksIn(c, u)).map(c -> card(p, c, u, u)).collect(Collectors.toList()));
            data.put("TA_PUNCHCARD", p.cards.stream().filter(c -> checksIn(c, ta)).map(c -> card(p, c, ta, u)).collect(Collectors.toList()));
            return new Reply("请求成功", data);
        });
        routes.put("/config/savePunchCard", r -> {
            Store.User u = r.user();
            Store.User ta = server.lover(u);
            Store.PunchCards p = cards(u);
            String title = r.decoded("TITLE").trim();
            if (title.isEmpty()) throw fail("标题不能为空");
            if (title.length() > TITLE_LIMIT) throw fail("标题不能超过" + TITLE_LIMIT + "个字");
            String icon = r.need("IMAGEURL");
            String mode = r.get("MODE_TYPE");
            if (!mode.isEmpty() && !mode.equals(u.id) && !mode.equals(ta.id)) throw fail("参数错误MODE_TYPE");
            Map<String, Object> card;
            if (r.get("ID").isEmpty()) {
                card = new LinkedHashMap<>();
                card.put("ID", store.newId());
                card.put("USERID", u.id);
                card.put("CREATETIME", Store.now());
                p.cards.add(card);
            } else {
                card = card(p, r.get("ID"));
            }
            card.put("TITLE", title);
            card.put("IMAGEURL", icon);
            card.put("COLOR", r.decoded("COLOR").trim().isEmpty() ? null : r.decoded("COLOR").trim());
            card.put("MODE_TYPE", mode);
            return new Reply("保存成功", card(p, card, null, u));
        });
        routes.put("/config/deletePunchCard", r -> {
            Store.PunchCards p = cards(r.user());
            Map<String, Object> card = card(p, r.need("ID"));
            p.cards.remove(card);
            p.records.removeIf(x -> x.get("CARD_ID").equals(card.get("ID")));
            p.nudges.removeIf(x -> x.get("CARD_ID").equals(card.get("ID")));
            return new Reply("删除成功", null);
        });
        routes.put("/config/sortPunchCard", r -> {
            Store.PunchCards p = cards(r.user());
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (String id : ids(r.decoded("IDS"))) {
                Map<String, Object> card = card(p, id);
                if (sorted.contains(card)) throw fail("参数错误IDS");
                sorted.add(card);
            }
            // the cards sorted take the places that they held, in their new order
            int next = 0;
            for (int i = 0; i < p.cards.size(); i++) {
                if (sorted.contains(p.cards.get(i))) p.cards.set(i, sorted.get(next++));
            }
            return new Reply("排序成功", null);
        });
        routes.put("/config/punchCard", r -> {
            Store.User u = r.user();
            Store.PunchCards p = cards(u);
            Map<String, Object> card = card(p, r.need("ID"));
            if (!checksIn(card, u)) throw fail("这项打卡不需要你打卡哦");
            String today = LocalDate.now().toString();
            if (today.equals(lastDay(p, card, u))) throw fail("今天已经打过卡啦");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("ID", store.newId());
            record.put("CARD_ID", card.get("ID"));
            record.put("USERID", u.id);
            record.put("DAY", today);
            record.put("CREATETIME", Store.now());
            p.records.add(record);
            p.nudges.removeIf(x -> x.get("CARD_ID").equals(card.get("ID")) && x.get("TO").equals(u.id));
            Map<String, Object> done = card(p, card, u, u);
            done.put("PUNCH_RECORD_ID", record.get("ID"));
            return new Reply("打卡成功", done);
        });
        routes.put("/config/getPunchCardRecord", r -> {
            Store.PunchCards p = cards(r.user());
            List<Map<String, Object>> records = new ArrayList<>(p.records);
            Collections.reverse(records);
            return new Reply("请求成功", Map.of("DATAS", AppServer.page(r, records).stream().map(x -> record(p, x)).collect(Collectors.toList())));
        });
        routes.put("/config/getPunchCardMonthRecord", r -> {
            Store.PunchCards p = cards(r.user());
            String month = r.need("MONTH");
            return new Reply("请求成功", Map.of("DATAS", p.records.stream().filter(x -> ((String) x.get("DAY")).startsWith(month + "-"))
                    .map(x -> record(p, x)).collect(Collectors.toList())));
        });
        routes.put("/config/savePunchCardRecordContent", r -> {
            Store.User u = r.user();
            Map<String, Object> record = own(u, record(cards(u), "ID", r.need("PUNCH_RECORD_ID")));
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw fail("日志内容不能为空");
            record.put("CONTENT_ID", store.newId());
            record.put("CONTENT", content);
            record.put("IMAGES", List.of());
            return new Reply("日志已保存", null);
        });
        routes.put("/config/deletePunchCardRecordContent", r -> {
            Store.User u = r.user();
            Map<String, Object> record = own(u, record(cards(u), "CONTENT_ID", r.need("PUNCH_RECORD_CONTENT_ID")));
            record.remove("CONTENT_ID");
            record.remove("CONTENT");
            record.remove("IMAGES");
            return new Reply("日志已删除", null);
        });
        routes.put("/souvenir/deletePunchCardRecordById", r -> {
            Store.User u = r.user();
            Store.PunchCards p = cards(u);
            p.records.remove(own(u, record(p, "ID", r.need("PUNCH_RECORD_ID"))));
            return new Reply("已撤销打卡", null);
        });
        routes.put("/souvenir/cuiPunchCard", r -> {
            Store.User u = r.user();
            Store.User ta = server.lover(u);
            Store.PunchCards p = cards(u);
            Map<String, Object> card = card(p, r.need("ID"));
            if (!checksIn(card, ta)) throw fail("这项打卡不需要另一半打卡哦");
            String today = LocalDate.now().toString();
            if (today.equals(lastDay(p, card, ta))) throw fail("另一半今天已经打过卡啦");
            if (nudged(p, card, u, ta)) throw fail("你已经催过卡啦");
            Map<String, Object> nudge = new LinkedHashMap<>();
            nudge.put("CARD_ID", card.get("ID"));
            nudge.put("FROM", u.id);
            nudge.put("TO", ta.id);
            nudge.put("DAY", today);
            nudge.put("READ", "N");
            p.nudges.add(nudge);
            return new Reply("已提醒另一半打卡", null);
        });
        routes.put("/souvenir/readCuiPunchCard", r -> {
            Store.User u = r.user();
            cards(u).nudges.stream().filter(x -> x.get("TO").equals(u.id)).forEach(x -> x.put("READ", "Y"));
            return new Reply("请求成功", null);
        });
        // appInfo also lists the partner's nudges not yet shown (CUI_CARD_LIST)
        AppServer.Endpoint appInfo = routes.get("/loveruser/appInfo");
        routes.put("/loveruser/appInfo", r -> {
            Reply reply = appInfo.call(r);
            Store.User u = r.user();
            if (u.loverId == null || store.user(u.loverId) == null) return reply;
            Store.PunchCards p = cards(u);
            List<Map<String, Object>> nudged = p.cards.stream()
                    .filter(c -> p.nudges.stream().anyMatch(x -> x.get("CARD_ID").equals(c.get("ID")) && x.get("TO").equals(u.id) && "N".equals(x.get("READ"))))
                    .map(c -> card(p, c, u, u)).collect(Collectors.toList());
            ((Map<String, Object>) reply.data()).put("CUI_CARD_LIST", nudged);
            return reply;
        });
    }

    private Store.PunchCards cards(Store.User u) {
        Store.User ta = server.lover(u);
        return store.punchCards(u.id.compareTo(ta.id) < 0 ? u.id + "|" + ta.id : ta.id + "|" + u.id);
    }

    private static Map<String, Object> card(Store.PunchCards p, String id) {
        return p.cards.stream().filter(c -> c.get("ID").equals(id)).findFirst().orElseThrow(() -> fail("打卡不存在"));
    }

    /** MODE_TYPE: the one partner who checks in, or "" for both. */
    private static boolean checksIn(Map<String, Object> card, Store.User u) {
        String mode = (String) card.get("MODE_TYPE");
        return mode.isEmpty() || mode.equals(u.id);
    }

    private static String lastDay(Store.PunchCards p, Map<String, Object> card, Store.User u) {
        String last = null;
        for (Map<String, Object> x : p.records) {
            if (x.get("CARD_ID").equals(card.get("ID")) && x.get("USERID").equals(u.id)) last = (String) x.get("DAY");
        }
        return last;
    }

    private static boolean nudged(Store.PunchCards p, Map<String, Object> card, Store.User from, Store.User to) {
        String today = LocalDate.now().toString();
        return p.nudges.stream().anyMatch(x -> x.get("CARD_ID").equals(card.get("ID")) && x.get("FROM").equals(from.id)
                && x.get("TO").equals(to.id) && today.equals(x.get("DAY")));
    }

    /**
     * PunchCardEntity as the viewer sees it: with who's check-ins (count, last day) and whether the
     * viewer nudged who for it today; who null: the check-ins of both.
     */
    private static Map<String, Object> card(Store.PunchCards p, Map<String, Object> card, Store.User who, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>(card);
        m.put("COUNT_DAY", String.valueOf(p.records.stream()
                .filter(x -> x.get("CARD_ID").equals(card.get("ID")) && (who == null || x.get("USERID").equals(who.id))).count()));
        if (who != null) {
            m.put("RECORD_DAY", lastDay(p, card, who));
            m.put("IS_ALREADY_CUI_CARD", who != viewer && nudged(p, card, viewer, who) ? "Y" : "N");
        }
        return m;
    }

    private static Map<String, Object> record(Store.PunchCards p, String key, String value) {
        return p.records.stream().filter(x -> value.equals(x.get(key))).findFirst().orElseThrow(() -> fail("打卡记录不存在"));
    }

    private static Map<String, Object> own(Store.User u, Map<String, Object> record) {
        if (!record.get("USERID").equals(u.id)) throw fail("需要另一半执行撤回操作哦");
        return record;
    }

    /** PunchCardRecordEntity: the check-in with its card's title, icon and colour, and its log. */
    private static Map<String, Object> record(Store.PunchCards p, Map<String, Object> record) {
        Map<String, Object> card = card(p, (String) record.get("CARD_ID"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", record.get("ID"));
        m.put("USERID", record.get("USERID"));
        m.put("TITLE", card.get("TITLE"));
        m.put("IMAGEURL", card.get("IMAGEURL"));
        m.put("COLOR", card.get("COLOR"));
        m.put("PUNCH_RECORD_CONTENT_ID", record.get("CONTENT_ID"));
        m.put("CONTENT", record.get("CONTENT"));
        m.put("IMAGES", record.get("IMAGES"));
        m.put("CREATETIME", record.get("CREATETIME"));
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
}
