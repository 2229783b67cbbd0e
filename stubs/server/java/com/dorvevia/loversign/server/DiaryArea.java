// The server stand-in's diaries (registered by AppServer): each user's entries, one for a day or
// several, with a mood, changed or deleted by their author; the user and the partner read them a
// page at a time, newest day first, all or one month's.
package com.dorvevia.loversign.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class DiaryArea {
    private final Store store;

    DiaryArea(Store store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/souvenir/saveDiary", r -> {
            Store.User u = r.user();
            LocalDate day;
            try {
                day = LocalDate.parse(r.need("DATE"));
            } catch (DateTimeParseException e) {
                throw AppServer.fail("参数错误DATE");
            }
            if (day.isAfter(LocalDate.now())) throw AppServer.fail("不能写未来的日记");
            // with an ID, the user's entry of that ID is changed
            Map<String, Object> d = r.get("ID").isEmpty() ? new LinkedHashMap<>() : own(r);
            if (d.isEmpty()) {
                d.put("ID", store.newId());
                d.put("USERID", u.id);
                store.diaries.add(d);
            }
            d.put("CONTENT", r.need("CONTENT"));
            d.put("AUTITUDE", r.get("AUTITUDE").isEmpty() ? null : r.get("AUTITUDE"));
            if (!String.valueOf(d.get("CREATETIME")).startsWith(day.toString())) {
                d.put("CREATETIME", day + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            }
            d.put("UPDATETIME", Store.now());
            return new AppServer.Reply("日记已保存", d);
        });
        routes.put("/souvenir/deleteDiary", r -> {
            store.diaries.remove(own(r));
            return new AppServer.Reply("删除成功", null);
        });
        routes.put("/souvenir/gainDiaryList", r -> {
            Store.User u = r.user();
            String owner = r.need("DIARYUSERID");
            if (!owner.equals(u.id) && !owner.equals(u.loverId)) throw AppServer.fail("只能查看自己和另一半的日记");
            String month = r.decoded("DATE");
            if (!month.isEmpty() && !month.equals("全部") && !month.matches("\\d{4}-\\d{2}")) throw AppServer.fail("参数错误DATE");
            boolean all = month.isEmpty() || month.equals("全部");
            List<Map<String, Object>> entries = store.diaries.stream()
                    .filter(d -> d.get("USERID").equals(owner) && (all || ((String) d.get("CREATETIME")).startsWith(month)))
                    .sorted(Comparator.comparing((Map<String, Object> d) -> (String) d.get("CREATETIME"))
                            .thenComparing(d -> Integer.parseInt((String) d.get("ID"))).reversed())
                    .collect(Collectors.toList());
            return new AppServer.Reply("请求成功", Map.of("DATAS", AppServer.page(r, entries)));
        });
    }

    /** The logged-in user's own entry ID. */
    private Map<String, Object> own(AppServer.Request r) {
        Store.User u = r.user();
        String id = r.need("ID");
        Map<String, Object> d = store.diaries.stream().filter(x -> id.equals(x.get("ID"))).findFirst()
                .orElseThrow(() -> AppServer.fail("日记不存在或已删除"));
        if (!u.id.equals(d.get("USERID"))) throw AppServer.fail("只能修改自己的日记");
        return d;
    }
}
