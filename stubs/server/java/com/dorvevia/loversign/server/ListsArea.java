// The server stand-in's wishes, couple lists and to-dos, and couple vouchers (registered by
// AppServer): a couple's wishes and to-do items, the list templates and each couple's records of a
// list, voucher templates (public ones, the couple's own, collected ones) and the vouchers one
// partner gives the other with their states. The state is kept in Store; every answer is computed
// from it.
package com.dorvevia.loversign.server;

import static com.dorvevia.loversign.server.AppServer.fail;

import com.dorvevia.loversign.server.AppServer.Reply;
import com.dorvevia.loversign.server.AppServer.Request;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps wishes, to-do items, list records, voucher templates, template collections and vouchers as
 * string-keyed maps in Store lists. Each route takes the caller from r.user() and most restrict
 * items to those whose USERID is the caller or the partner (ours). Lists are returned as copies:
 * to-dos in SORT order, the rest newest first, often with the author's nickname and picture, a
 * template's LOVERID, collection flag and voucher count, or a voucher's template fields.
 * Completing a to-do creates a couple list for its title, cut to 18 characters, unless that list
 * already exists. A voucher can go from UNUSED to USED (by the receiver) to ENDED (by the giver),
 * or from UNUSED to REVOKED (by the giver within REVOKE_MINUTES of CREATETIME). It counts as
 * failed once revoked, or when still unused at the start of its END_TIME date. Deleting a voucher
 * only adds the user to DELETED_BY, which hides it from that user's lookups.
 */
final class ListsArea {
    /** A voucher's USE_STATE: given and not used, used by the receiver, honoured by the giver, revoked. */
    static final int UNUSED = 1, USED = 2, ENDED = 3, REVOKED = 4;
    /** A giver may revoke a voucher this long after giving it. */
    static final long REVOKE_MINUTES = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    ListsArea(Store store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        // wishes
        routes.put("/sign/getAllLoverWish", r -> {
            Store.User u = r.user();
            return new Reply("请求成功", Map.of("DATAS", newest(store.wishes(), w -> ours(u, w))));
        });
        routes.put("/sign/saveLoverWish", r -> {
            Store.User u = r.user();
            String message = r.get("MESSAGE").trim();
            if (message.isEmpty()) throw fail("请输入你的愿望");
            Map<String, Object> wish;
            if (r.get("WISHID").isEmpty()) {
                wish = item(u);
                wish.put("ISFINISH", "N");
                store.wishes().add(wish);
            } else {
                wish = find(store.wishes(), u, r.get("WISHID"), "愿望不存在");
            }
            wish.put("MESSAGE", message);
            wish.put("IMAGEURL", r.params.get("IMAGEURL"));
            wish.put("UPDATETIME", Store.now());
            return new Reply("保存成功", r.get("WISHID").isEmpty() ? new LinkedHashMap<>(wish) : null);
        });
        routes.put("/sign/changeWishState", r -> {
            Map<String, Object> wish = find(store.wishes(), r.user(), r.need("ID"), "愿望不存在");
            wish.put("ISFINISH", yesNo(r, "ISFINISH"));
            wish.put("UPDATETIME", Store.now());
            return new Reply("Y".equals(wish.get("ISFINISH")) ? "愿望已实现" : "愿望已设为未实现", null);
        });

        // to-do items
        routes.put("/souvenir/getAgreedListing", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> todos = store.todos().stream().filter(t -> ours(u, t))
                    .sorted(Comparator.comparingInt(t -> (Integer) t.get("SORT"))).map(LinkedHashMap::new).collect(Collectors.toList());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("DATAS", todos.stream().filter(t -> "N".equals(t.get("IS_REALIZE"))).collect(Collectors.toList()));
            data.put("IMPLEMENTED_DATAS", todos.stream().filter(t -> "Y".equals(t.get("IS_REALIZE"))).collect(Collectors.toList()));
            return new Reply("请求成功", data);
        });
        routes.put("/souvenir/saveTodoList", r -> {
            Store.User u = r.user();
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw fail("标题不能为空");
            if (r.get("IMAGEURL").isEmpty()) throw fail("图标不能为空");
            Map<String, Object> todo;
            if (r.get("ID").isEmpty()) {
                todo = item(u);
                todo.put("IS_REALIZE", "N");
                todo.put("SORT", store.todos().stream().mapToInt(t -> (Integer) t.get("SORT")).max().orElse(0) + 1);
                store.todos().add(todo);
            } else {
                todo = find(store.todos(), u, r.get("ID"), "待办清单不存在");
            }
            todo.put("CONTENT", content);
            todo.put("IMAGEURL", r.get("IMAGEURL"));
            todo.put("PRIORITY", r.get("PRIORITY").matches("[0-3]") ? r.get("PRIORITY") : "0");
            todo.put("UPDATETIME", Store.now());
            return new Reply("保存成功", new LinkedHashMap<>(todo));
        });
        // Completing an item makes the couple's list of that title (once), to record it in.
        routes.put("/souvenir/changeAgreedListing", r -> {
            Store.User u = r.user();
            Map<String, Object> todo = find(store.todos(), u, r.need("ID"), "待办清单不存在");
            String realize = yesNo(r, "IS_REALIZE");
            if (realize.equals(todo.get("IS_REALIZE"))) throw fail(realize.equals("Y") ? "已经完成啦" : "还未完成哦");
            todo.put("IS_REALIZE", realize);
            todo.put("UPDATETIME", Store.now());
            if (realize.equals("N")) return new Reply("已设为未完成", null);
            String title = (String) todo.get("CONTENT");
            if (title.length() > 18) title = title.substring(0, 18);
            String wanted = title;
            Map<String, Object> list = store.inventories().stream().filter(i -> ours(u, i) && wanted.equals(i.get("TITLE"))).findFirst().orElse(null);
            if (list == null) {
                list = item(u);
                list.put("TYPE", "2");
                list.put("TITLE", title);
                list.put("UPDATETIME", Store.now());
                store.inventories().add(list);
            }
            return new Reply("已完成", Map.of("ID", list.get("ID"), "TITLE", list.get("TITLE")));
        });
        routes.put("/souvenir/deleteAgreedListing", r -> {
            Map<String, Object> todo = find(store.todos(), r.user(), r.need("ID"), "待办清单不存在");
            store.todos().remove(todo);
            return new Reply("已删除", null);
        });
        routes.put("/souvenir/sortAgreedListing", r -> {
            Store.User u = r.user();
            int sort = 1;
            for (String id : r.need("IDS").split(",")) find(store.todos(), u, id, "待办清单不存在").put("SORT", sort++);
            return new Reply("排序已保存", null);
        });

        // a list's records
        routes.put("/postsoffice/saveInventoryRecord", r -> {
            Store.User u = r.user();
            Map<String, Object> list = list(u, r.need("INVENTORY_ID"));
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw fail("内容不能为空");
            Map<String, Object> record = item(u);
            record.put("INVENTORY_ID", list.get("ID"));
            record.put("CONTENT", content);
            record.put("IMAGEURL", r.params.get("IMAGEURL"));
            store.inventoryRecords().add(record);
            if (store.inventories().contains(list)) list.put("UPDATETIME", Store.now());
            return new Reply("记录成功", withAuthor(record));
        });
        routes.put("/postsoffice/getInventoryRecords", r -> {
            Store.User u = r.user();
            Map<String, Object> list = list(u, r.need("INVENTORY_ID"));
            List<Map<String, Object>> records = AppServer.page(r, newest(store.inventoryRecords(), x -> x.get("INVENTORY_ID").equals(list.get("ID")) && ours(u, x)));
            return new Reply("请求成功", Map.of("DATAS", records.stream().map(this::withAuthor).collect(Collectors.toList())));
        });

        // voucher templates
        routes.put("/souvenir/gainPublicLoverTemplate", r -> {
            Store.User u = r.user();
            return templates(r, u, t -> "Y".equals(t.get("IS_PUBLIC")));
        });
        routes.put("/souvenir/searchLoverTemplate", r -> {
            Store.User u = r.user();
            String keyword = r.need("KEYWORD");
            return templates(r, u, t -> ("Y".equals(t.get("IS_PUBLIC")) || ours(u, t)) && ((String) t.get("TITLE")).contains(keyword));
        });
        routes.put("/souvenir/gainMineLoverTemplate", r -> {
            Store.User u = r.user();
            return templates(r, u, t -> ours(u, t));
        });
        routes.put("/loverTemplate/gainCollectionTemplate", r -> {
            Store.User u = r.user();
            return templates(r, u, t -> collected(u, t));
        });
        routes.put("/souvenir/gainTemplateById", r -> {
            Store.User u = r.user();
            return new Reply("请求成功", template(u, template(u, r.need("ID"))));
        });
        routes.put("/souvenir/createLoverTemplate", r -> {
            Store.User u = r.user();
            lover(u);
            String title = r.get("TITLE").trim();
            if (title.isEmpty()) throw fail("标题不能为空");
            if (r.get("USE_INFO").isBlank()) throw fail("使用说明不能为空");
            if (r.get("IS_PUBLIC").equals("Y") && u.phone == null) throw fail("请先绑定手机号");
            Map<String, Object> t = item(u);
            t.put("TITLE", title);
            t.put("USE_INFO", r.get("USE_INFO").trim());
            t.put("TEMPLATE_IMAGE_URL", r.params.get("TEMPLATE_IMAGE_URL"));
            t.put("IS_PUBLIC", r.get("IS_PUBLIC").equals("Y") ? "Y" : "N");
            store.voucherTemplates().add(t);
            return new Reply("创建成功", template(u, t));
        });
        routes.put("/souvenir/changeTemplatePermission", r -> {
            Store.User u = r.user();
            Map<String, Object> t = template(u, r.need("ID"));
            if (!ours(u, t)) throw fail("只能修改自己的模板");
            String open = yesNo(r, "IS_PUBLIC");
            if (open.equals("Y") && u.phone == null) throw fail("请先绑定手机号");
            t.put("IS_PUBLIC", open);
            return new Reply(open.equals("Y") ? "已公开" : "已设为私密", null);
        });
        routes.put("/loverTemplate/addCollection", r -> {
            Store.User u = r.user();
            Map<String, Object> t = template(u, r.need("TEMPLATE_ID"));
            if (ours(u, t)) throw fail("不能收藏自己的模板");
            if (collected(u, t)) throw fail("已经收藏过了");
            store.templateCollections().add(Map.of("USERID", u.id, "TEMPLATE_ID", t.get("ID")));
            return new Reply("收藏成功", null);
        });
        routes.put("/loverTemplate/cancelCollection", r -> {
            Store.User u = r.user();
            String id = r.need("TEMPLATE_ID");
            if (!store.templateCollections().removeIf(c -> u.id.equals(c.get("USERID")) && id.equals(c.get("TEMPLATE_ID")))) throw fail("还未收藏");
            return new Reply("已取消收藏", null);
        });

        // vouchers
        routes.put("/souvenir/givingLoverVouchers", r -> {
            Store.User u = r.user();
            Store.User ta = lover(u);
            Map<String, Object> t = template(u, r.need("ID"));
            String end = r.need("END_TIME");
            if (!end.equals("-1")) {
                try {
                    if (LocalDate.parse(end).isBefore(LocalDate.now())) throw fail("失效日期不能早于今天");
                } catch (java.time.format.DateTimeParseException e) {
                    throw fail("参数错误END_TIME");
                }
            }
            Map<String, Object> v = item(u);
            v.put("RECEIVE_USERID", ta.id);
            v.put("TEMPLATE_ID", t.get("ID"));
            v.put("NOTE", r.params.get("NOTE"));
            v.put("END_TIME", end);
            v.put("USE_STATE", UNUSED);
            store.vouchers().add(v);
            return new Reply("赠送成功", null);
        });
        routes.put("/souvenir/gainMineReceiveVouchers", r -> {
            Store.User u = r.user();
            return vouchers(u, v -> u.id.equals(v.get("RECEIVE_USERID")) && !failed(v));
        });
        routes.put("/souvenir/gainMineGiveVouchers", r -> {
            Store.User u = r.user();
            return vouchers(u, v -> u.id.equals(v.get("USERID")) && (int) v.get("USE_STATE") != REVOKED);
        });
        routes.put("/souvenir/gainFailureVouchers", r -> {
            Store.User u = r.user();
            return vouchers(u, v -> (u.id.equals(v.get("USERID")) || u.id.equals(v.get("RECEIVE_USERID"))) && failed(v));
        });
        routes.put("/souvenir/gainTemplateVouchers", r -> {
            Store.User u = r.user();
            Map<String, Object> t = template(u, r.need("ID"));
            boolean mine = "Y".equals(r.get("IS_MINE"));
            return vouchers(u, v -> t.get("ID").equals(v.get("TEMPLATE_ID")) && (!mine || ours(u, v)) && (int) v.get("USE_STATE") != REVOKED, true);
        });
        routes.put("/souvenir/gainVouchersById", r -> {
            Store.User u = r.user();
            return new Reply("请求成功", voucher(voucher(u, r.need("ID"))));
        });
        routes.put("/souvenir/useLoverVouchers", r -> {
            Store.User u = r.user();
            Map<String, Object> v = voucher(u, r.need("ID"));
            if (!u.id.equals(v.get("RECEIVE_USERID"))) throw fail("只有收到券的一方才能使用");
            if (expired(v)) throw fail("情侣券已过期");
            if ((int) v.get("USE_STATE") != UNUSED) throw fail("情侣券已使用");
            v.put("USE_STATE", USED);
            v.put("UPDATETIME", Store.now());
            return new Reply("已使用，等待对方兑现", null);
        });
        AppServer.Endpoint honour = r -> {
            Store.User u = r.user();
            Map<String, Object> v = voucher(u, r.need("ID"));
            if (!u.id.equals(v.get("USERID"))) throw fail("只有赠送的一方才能确认兑现");
            if ((int) v.get("USE_STATE") != USED) throw fail("对方还未使用此券");
            v.put("USE_STATE", ENDED);
            v.put("UPDATETIME", Store.now());
            return new Reply("已兑现", null);
        };
        routes.put("/souvenir/endLoverVouchers", honour);
        routes.put("/souvenir/cashVouchers", honour);
        routes.put("/souvenir/revokeLoverVouchers", r -> {
            Store.User u = r.user();
            Map<String, Object> v = voucher(u, r.need("ID"));
            if (!u.id.equals(v.get("USERID"))) throw fail("只有赠送的一方才能撤回");
            if ((int) v.get("USE_STATE") != UNUSED) throw fail("对方已使用，无法撤回");
            if (LocalDateTime.parse((String) v.get("CREATETIME"), TIME).plusMinutes(REVOKE_MINUTES).isBefore(LocalDateTime.now())) {
                throw fail("赠送超过" + REVOKE_MINUTES + "分钟，无法撤回");
            }
            v.put("USE_STATE", REVOKED);
            v.put("UPDATETIME", Store.now());
            return new Reply("已撤回", null);
        });
        routes.put("/souvenir/deleteLoverVouchers", r -> {
            Store.User u = r.user();
            Map<String, Object> v = voucher(u, r.need("ID"));
            if ((int) v.get("USE_STATE") != ENDED && !failed(v)) throw fail("情侣券还未结束，无法删除");
            ((List<String>) v.computeIfAbsent("DELETED_BY", k -> new ArrayList<String>())).add(u.id);
            return new Reply("已删除", null);
        });
    }

    private Store.User lover(Store.User u) {
        Store.User ta = store.user(u.loverId);
        if (ta == null) throw fail("请先绑定情侣");
        return ta;
    }

    /** POSTS_COUNT and POSTS_IMAGEURL of a list: the records the viewer's couple made in it, the newest photo. */
    void records(Store.User viewer, Map<String, Object> list, Map<String, Object> into) {
        List<Map<String, Object>> records = newest(store.inventoryRecords(), x -> x.get("INVENTORY_ID").equals(list.get("ID")) && ours(viewer, x));
        into.put("POSTS_COUNT", String.valueOf(records.size()));
        into.put("POSTS_IMAGEURL", records.stream().map(x -> (String) x.get("IMAGEURL")).filter(x -> x != null && !x.isEmpty()).findFirst().orElse(null));
    }

    /** A new item of the user's: ID, USERID, CREATETIME. */
    private Map<String, Object> item(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", store.newId());
        m.put("USERID", u.id);
        m.put("CREATETIME", Store.now());
        return m;
    }

    /** Whether the item is the user's or the partner's. */
    private static boolean ours(Store.User u, Map<String, Object> item) {
        Object owner = item.get("USERID");
        return owner != null && (owner.equals(u.id) || owner.equals(u.loverId));
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, Store.User u, String id, String missing) {
        return items.stream().filter(i -> i.get("ID").equals(id) && ours(u, i)).findFirst().orElseThrow(() -> fail(missing));
    }

    private static String yesNo(Request r, String key) {
        String value = r.get(key);
        if (!value.equals("Y") && !value.equals("N")) throw fail("参数错误" + key);
        return value;
    }

    /** Copies of the stored items that pass, newest first. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = items.stream().filter(test).map(LinkedHashMap::new).collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    /** A list template, or one of the couple's lists. */
    private Map<String, Object> list(Store.User u, String id) {
        return store.listTemplates().stream().filter(i -> i.get("ID").equals(id)).findFirst()
                .orElseGet(() -> find(store.inventories(), u, id, "清单不存在"));
    }

    private Map<String, Object> withAuthor(Map<String, Object> stored) {
        Map<String, Object> m = new LinkedHashMap<>(stored);
        Store.User author = store.user((String) stored.get("USERID"));
        m.put("NICKNAME", author == null ? "小签" : author.nickname);
        m.put("IMAGEPATH", author == null ? null : author.imagePath);
        return m;
    }

    private boolean collected(Store.User u, Map<String, Object> t) {
        return store.templateCollections().stream().anyMatch(c -> u.id.equals(c.get("USERID")) && t.get("ID").equals(c.get("TEMPLATE_ID")));
    }

    /** A template the user may see: a public one or the couple's own. */
    private Map<String, Object> template(Store.User u, String id) {
        return store.voucherTemplates().stream().filter(t -> t.get("ID").equals(id) && ("Y".equals(t.get("IS_PUBLIC")) || ours(u, t)))
                .findFirst().orElseThrow(() -> fail("模板不存在"));
    }

    /**
     * LoverTemplateEntity as the user sees it: LOVERID is the user's own LOVERID on the couple's
     * templates (the screens compare it with theirs), else the author's partner; IS_COLLECTION,
     * VOUCHERS_COUNT (vouchers given from it).
     */
    private Map<String, Object> template(Store.User u, Map<String, Object> t) {
        Map<String, Object> m = withAuthor(t);
        Store.User author = store.user((String) t.get("USERID"));
        m.put("LOVERID", ours(u, t) ? u.loverId : author == null ? "0" : String.valueOf(author.loverId));
        m.put("IS_COLLECTION", collected(u, t) ? "Y" : "N");
        m.put("VOUCHERS_COUNT", String.valueOf(store.vouchers().stream().filter(v -> t.get("ID").equals(v.get("TEMPLATE_ID"))).count()));
        return m;
    }

    private Reply templates(Request r, Store.User u, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> page = AppServer.page(r, newest(store.voucherTemplates(), test));
        return new Reply("请求成功", Map.of("DATAS", page.stream().map(t -> template(u, t)).collect(Collectors.toList())));
    }

    /** A voucher the user gave or received and has not deleted. */
    private Map<String, Object> voucher(Store.User u, String id) {
        return store.vouchers().stream().filter(v -> v.get("ID").equals(id) && (u.id.equals(v.get("USERID")) || u.id.equals(v.get("RECEIVE_USERID"))) && !deleted(u, v))
                .findFirst().orElseThrow(() -> fail("情侣券不存在"));
    }

    private static boolean deleted(Store.User u, Map<String, Object> v) {
        Object by = v.get("DELETED_BY");
        return by != null && ((List<?>) by).contains(u.id);
    }

    /** Not used by its END_TIME (a date; the voucher holds through that day's start, as the screens show). */
    private static boolean expired(Map<String, Object> v) {
        String end = (String) v.get("END_TIME");
        return (int) v.get("USE_STATE") == UNUSED && !end.equals("-1") && !LocalDate.parse(end).atStartOfDay().isAfter(LocalDateTime.now());
    }

    private static boolean failed(Map<String, Object> v) {
        return expired(v) || (int) v.get("USE_STATE") == REVOKED;
    }

    /** LoverVouchersEntity: the voucher with its template's title, use info and picture, the giver and the receiver. */
    private Map<String, Object> voucher(Map<String, Object> v) {
        Map<String, Object> m = withAuthor(v);
        m.remove("DELETED_BY");
        Map<String, Object> t = store.voucherTemplates().stream().filter(x -> x.get("ID").equals(v.get("TEMPLATE_ID"))).findFirst().orElseThrow();
        m.put("TITLE", t.get("TITLE"));
        m.put("USE_INFO", t.get("USE_INFO"));
        m.put("TEMPLATE_IMAGE_URL", t.get("TEMPLATE_IMAGE_URL"));
        Store.User receiver = store.user((String) v.get("RECEIVE_USERID"));
        m.put("RECEIVE_NICKNAME", receiver == null ? null : receiver.nickname);
        return m;
    }

    private Reply vouchers(Store.User u, Predicate<Map<String, Object>> test) {
        return vouchers(u, test, false);
    }

    private Reply vouchers(Store.User u, Predicate<Map<String, Object>> test, boolean anyone) {
        List<Map<String, Object>> found = store.vouchers().stream().filter(v -> (anyone || !deleted(u, v)) && test.test(v))
                .map(this::voucher).collect(Collectors.toList());
        Collections.reverse(found);
        return new Reply("请求成功", Map.of("DATAS", found));
    }
}
