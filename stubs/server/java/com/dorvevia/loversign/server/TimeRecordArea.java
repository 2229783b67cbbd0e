// The server stand-in's time records (registered by AppServer): a partner writes and edits their
// records (title, text, the day, pictures), both partners read and comment on them, the author
// deletes them with their comments.
package com.dorvevia.loversign.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TimeRecordArea {
    private final Store store;

    TimeRecordArea(Store store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/match/saveTimeRecord", r -> {
            Store.User u = r.user();
            Map<String, Object> t;
            if (r.get("ID").isEmpty()) {
                t = new LinkedHashMap<>();
                t.put("ID", store.newId());
                t.put("USERID", u.id);
                t.put("CREATETIME", Store.now());
                store.timeRecords.add(t);
            } else {
                t = record(u, r.get("ID"));
                if (!t.get("USERID").equals(u.id)) throw AppServer.fail("只能编辑自己的时光记录");
            }
            String day = r.need("TIME_RECORD_DATE");
            try {
                LocalDate.parse(day);
            } catch (DateTimeParseException e) {
                throw AppServer.fail("参数错误TIME_RECORD_DATE");
            }
            List<String> images = new ArrayList<>();
            if (!r.get("IMAGES").isEmpty()) {
                JsonElement json = JsonParser.parseString(r.get("IMAGES"));
                if (!json.isJsonArray()) throw AppServer.fail("参数错误IMAGES");
                for (JsonElement image : (JsonArray) json) images.add(image.getAsString());
            }
            t.put("TITLE", r.need("TITLE"));
            t.put("DESC", r.get("DESC"));
            t.put("TIME_RECORD_DATE", day);
            t.put("IMAGES", images);
            t.put("UPDATETIME", Store.now());
            return new AppServer.Reply("时光记录已保存", view(t));
        });
        routes.put("/match/getTimeRecordById", r -> new AppServer.Reply("请求成功", view(record(r.user(), r.need("ID")))));
        routes.put("/match/deleteTimeRecordById", r -> {
            Store.User u = r.user();
            Map<String, Object> t = record(u, r.need("ID"));
            if (!t.get("USERID").equals(u.id)) throw AppServer.fail("只能删除自己的时光记录");
            store.timeRecords.remove(t);
            store.timeRecordComments.removeIf(c -> c.get("RECORD_ID").equals(t.get("ID")));
            return new AppServer.Reply("时光记录已删除", null);
        });
        routes.put("/match/addTimeRecordComment", r -> {
            Store.User u = r.user();
            Map<String, Object> t = record(u, r.need("ID"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ID", store.newId());
            c.put("RECORD_ID", t.get("ID"));
            c.put("USERID", u.id);
            c.put("CONTENT", r.need("CONTENT"));
            c.put("CREATETIME", Store.now());
            store.timeRecordComments.add(c);
            return new AppServer.Reply("评论成功", null);
        });
        routes.put("/match/getTimeRecordCommentList", r -> {
            Map<String, Object> t = record(r.user(), r.need("ID"));
            List<Map<String, Object>> comments = comments(t);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("COMMENT_COUNT", comments.size());
            m.put("DATAS", AppServer.page(r, comments));
            return new AppServer.Reply("请求成功", m);
        });
    }

    /** The record, if the user or the partner wrote it; else a failure. */
    private Map<String, Object> record(Store.User u, String id) {
        Map<String, Object> t = store.timeRecords.stream().filter(x -> x.get("ID").equals(id)).findFirst()
                .orElseThrow(() -> AppServer.fail("时光记录不存在"));
        if (!t.get("USERID").equals(u.id) && !t.get("USERID").equals(u.loverId)) throw AppServer.fail("只能查看你们的时光记录");
        return t;
    }

    /** The record's comments, oldest first, each with its author. */
    private List<Map<String, Object>> comments(Map<String, Object> t) {
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : store.timeRecordComments) {
            if (!c.get("RECORD_ID").equals(t.get("ID"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(c);
            Store.User author = store.user((String) c.get("USERID"));
            m.put("NICKNAME", author.nickname);
            m.put("IMAGEPATH", author.imagePath);
            comments.add(m);
        }
        return comments;
    }

    /** TimeRecordEntity: the record with its author and its comments. */
    private Map<String, Object> view(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>(t);
        Store.User author = store.user((String) t.get("USERID"));
        m.put("NICKNAME", author.nickname);
        m.put("IMAGEPATH", author.imagePath);
        m.put("COMMENTS", comments(t));
        return m;
    }
}
