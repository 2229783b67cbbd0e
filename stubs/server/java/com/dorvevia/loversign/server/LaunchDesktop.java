// The server stand-in's launch (splash) images and desktop images (registered by AppServer): each
// partner may set their own or the other's launch image, every setting is kept as a record, and a
// desktop image sent goes to the partner's home-screen widget and the couple's history.
package com.dorvevia.loversign.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Serves the launch-image and desktop-image routes for the signed-in user from the Store. Reading
 * a launch image reports the user's fields, and the partner's when one is found. Setting one
 * accepts only the user's own id or the id of the user returned by server.lover, and adds an
 * ID/USERID/BE_ALERT_USERID/CREATETIME record to store.launchRecords. A record can be deleted only
 * by the user who set it or the user it names as target. Desktop images go to store.desktopImages;
 * the couple's images are listed through AppServer.newest and AppServer.page, each copy getting
 * its sender's nickname.
 */
final class LaunchDesktop {
    private final AppServer server;
    private final Store store;

    LaunchDesktop(AppServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/config/obtainLaunchImage", r -> {
            Store.User u = r.user();
            Store.User ta = store.user(u.loverId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("MINE_IMAGE_URL", u.imagePath);
            m.put("MINE_LAUNCH_IMAGE", u.launchImage);
            m.put("MINE_NICKNAME", u.nickname);
            if (ta != null) {
                m.put("TA_USERID", ta.id);
                m.put("TA_IMAGE_URL", ta.imagePath);
                m.put("TA_LAUNCH_IMAGE", ta.launchImage);
                m.put("TA_NICKNAME", ta.nickname);
            }
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/config/clearLaunchImage", r -> {
            r.user().launchImage = null;
            return new AppServer.Reply("启动页已重置", null);
        });
        routes.put("/config/alertLaunchImage", r -> {
            Store.User u = r.user();
            String target = r.need("ALERT_USERID");
            Store.User to = target.equals(u.id) ? u : server.lover(u);
            if (!to.id.equals(target)) throw AppServer.fail("只能设置自己或另一半的启动页");
            to.launchImage = r.need("ALERT_LAUNCH_IMAGE_URL");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("ID", store.newId());
            record.put("USERID", u.id);
            record.put("BE_ALERT_USERID", to.id);
            record.put("LAUNCH_IMAGE_URL", to.launchImage);
            record.put("CREATETIME", Store.now());
            store.launchRecords.add(record);
            return new AppServer.Reply("启动页已设置", null);
        });
        routes.put("/config/getLaunchImageRecord", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> records = AppServer.page(r, AppServer.newest(store.launchRecords,
                    x -> x.get("USERID").equals(u.id) || x.get("BE_ALERT_USERID").equals(u.id)));
            return new AppServer.Reply("请求成功", Map.of("DATAS", records));
        });
        routes.put("/config/deleteLaunchImageRecordById", r -> {
            Store.User u = r.user();
            String id = r.need("ID");
            if (!store.launchRecords.removeIf(x -> x.get("ID").equals(id) && (x.get("USERID").equals(u.id) || x.get("BE_ALERT_USERID").equals(u.id)))) {
                throw AppServer.fail("记录不存在");
            }
            return new AppServer.Reply("已删除", null);
        });
        routes.put("/notice/addDesktopImage", r -> {
            Store.User u = r.user();
            server.lover(u);
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("ID", store.newId());
            image.put("USERID", u.id);
            image.put("IMAGEPATH", r.need("IMAGEPATH"));
            image.put("CREATETIME", Store.now());
            store.desktopImages.add(image);
            return new AppServer.Reply("已发送到TA的桌面", null);
        });
        routes.put("/notice/getDesktopImageList", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> images = AppServer.page(r, AppServer.newest(store.desktopImages,
                    x -> x.get("USERID").equals(u.id) || x.get("USERID").equals(u.loverId)));
            return new AppServer.Reply("请求成功", Map.of("DATAS", images.stream().map(x -> {
                Map<String, Object> m = new LinkedHashMap<>(x);
                m.put("NICKNAME", store.user((String) x.get("USERID")).nickname);
                return m;
            }).collect(Collectors.toList())));
        });
    }
}
