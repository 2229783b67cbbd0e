// The server stand-in's couple album (registered by AppServer): each partner's private photos with
// their tags and the private album's pattern lock, the photos deleted from it (the album's recycle
// bin), the couple's video upload log, and the album's counts against its limits.
package com.dorvevia.loversign.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AlbumArea {
    /** Photos a user may keep in the private album, videos and recordings a couple may keep. */
    static final int PHOTO_LIMIT = 200;
    static final int VIDEO_LIMIT = 50;
    static final int AUDIO_LIMIT = 50;
    /** The album's space in MB. */
    static final int DISK_MB = 1024;

    private final Store store;

    AlbumArea(Store store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/photo/showLoverCloud", r -> {
            Store.User u = r.user();
            long bytes = 0;
            for (Map<String, Object> p : store.privacyPhotos) {
                if (ours(u, p)) bytes += store.fileSize((String) p.get("IMAGEURL"));
            }
            int usedMb = (int) Math.ceil(bytes / 1048576.0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IS_VIP_CLOUD", "N");
            m.put("TOTAL_DISK", DISK_MB);
            m.put("USED_DISK", usedMb);
            m.put("SHOW_DISK", usedMb + "MB/" + DISK_MB + "MB");
            m.put("PHOTO_LIMIT", PHOTO_LIMIT);
            m.put("PHOTO_COUNT", store.privacyPhotos.stream().filter(p -> p.get("USERID").equals(u.id)).count());
            m.put("VIDEO_LIMIT", VIDEO_LIMIT);
            m.put("VIDEO_COUNT", store.videoLogs.stream().filter(v -> ours(u, v)).count());
            m.put("AUDIO_LIMIT", AUDIO_LIMIT);
            m.put("AUDIO_COUNT", 0);
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/photo/showPrivacyPhotos", r -> {
            Store.User u = r.user();
            return new AppServer.Reply("请求成功", Map.of("PHOTOS", AppServer.page(r, AppServer.newest(store.privacyPhotos, p -> p.get("USERID").equals(u.id)))));
        });
        routes.put("/photo/gainCanUploadPrivacyPhotoCount", r -> {
            int left = PHOTO_LIMIT - count(r.user());
            if (left <= 0) throw AppServer.fail("私密相册已满" + PHOTO_LIMIT + "张");
            return new AppServer.Reply("请求成功", Map.of("CAN_UPLOAD_COUNT", left));
        });
        routes.put("/photo/addPrivacyPhoto", r -> {
            Store.User u = r.user();
            if (count(u) >= PHOTO_LIMIT) throw AppServer.fail("私密相册已满" + PHOTO_LIMIT + "张");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("ID", store.newId());
            p.put("USERID", u.id);
            p.put("IMAGEURL", r.need("IMAGEURL"));
            p.put("DESC", "");
            p.put("CREATETIME", Store.now());
            store.privacyPhotos.add(p);
            return new AppServer.Reply("上传成功", p);
        });
        routes.put("/photo/addPrivacyPhotoTag", r -> {
            own(r.user(), r.need("ID")).put("DESC", r.decoded("DESC"));
            return new AppServer.Reply("标签已添加", null);
        });
        routes.put("/photo/deletePrivacyPhoto", r -> {
            delete(own(r.user(), r.need("ID")));
            return new AppServer.Reply("已删除", null);
        });
        routes.put("/photo/batchDeletePrivatePhoto", r -> {
            Store.User u = r.user();
            JsonElement ids;
            try {
                ids = JsonParser.parseString(r.need("IDS"));
            } catch (RuntimeException e) {
                throw AppServer.fail("参数错误IDS");
            }
            if (!ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw AppServer.fail("参数错误IDS");
            List<Map<String, Object>> photos = new ArrayList<>();
            for (JsonElement id : (JsonArray) ids) photos.add(own(u, id.getAsString()));
            photos.forEach(this::delete);
            return new AppServer.Reply("已删除" + photos.size() + "张图片", null);
        });
        routes.put("/photo/showDeletePhotos", r -> {
            Store.User u = r.user();
            return new AppServer.Reply("请求成功", Map.of("PHOTOS", AppServer.newest(store.deletedPhotos, p -> p.get("USERID").equals(u.id))));
        });
        routes.put("/photo/restoreDeletePhoto", r -> {
            Store.User u = r.user();
            Map<String, Object> photo = store.deletedPhotos.stream().filter(p -> p.get("ID").equals(r.need("ID")) && p.get("USERID").equals(u.id))
                    .findFirst().orElseThrow(() -> AppServer.fail("图片不存在"));
            if (count(u) >= PHOTO_LIMIT) throw AppServer.fail("私密相册已满" + PHOTO_LIMIT + "张");
            store.deletedPhotos.remove(photo);
            photo.remove("DELETETIME");
            store.privacyPhotos.add(photo);
            return new AppServer.Reply("已恢复", null);
        });
        routes.put("/photo/saveSettingPasswordPhotoLock", r -> {
            String password = r.need("PASSWORD");
            if (password.length() < 2) throw AppServer.fail("图案至少连接两个点");
            r.user().photoLock = password;
            return new AppServer.Reply("隐私图案已设置", null);
        });
        routes.put("/photo/videoUploadLog", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> logs = AppServer.page(r, AppServer.newest(store.videoLogs, v -> ours(u, v)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : logs) {
                Map<String, Object> m = new LinkedHashMap<>(v);
                m.put("NICKNAME", store.user((String) v.get("USERID")).nickname);
                rows.add(m);
            }
            return new AppServer.Reply("请求成功", Map.of("DATAS", rows));
        });
    }

    private static boolean ours(Store.User u, Map<String, Object> item) {
        Object owner = item.get("USERID");
        return owner.equals(u.id) || owner.equals(u.loverId);
    }

    private int count(Store.User u) {
        return (int) store.privacyPhotos.stream().filter(p -> p.get("USERID").equals(u.id)).count();
    }

    /** The user's own private photo of that ID, else a failure. */
    private Map<String, Object> own(Store.User u, String id) {
        return store.privacyPhotos.stream().filter(p -> p.get("ID").equals(id) && p.get("USERID").equals(u.id))
                .findFirst().orElseThrow(() -> AppServer.fail("图片不存在"));
    }

    /** Moves the photo to the recycle bin. */
    private void delete(Map<String, Object> photo) {
        store.privacyPhotos.remove(photo);
        photo.put("DELETETIME", Store.now());
        store.deletedPhotos.add(photo);
    }
}
