// The server stand-in's post office (registered by AppServer): mailbox codes and their card
// wallpapers, the letter papers, the stamps (their catalogue, the shop and each user's stamp book)
// and letters. A letter keeps its sender, receiver, paper, stamp and arrival time, which its stamp's
// delivery time decides (8 hours for the default stamp); it reaches the receiver's post office once
// the clock passes that time, and the receiver then collects its stamp. Sending with a stamp uses one
// of the sender's. A new stamp book starts with one stamp of each of the classic series.
package com.dorvevia.loversign.server;

import static com.dorvevia.loversign.server.AppServer.fail;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class PostOffice {
    static final long HOUR = 60 * 60 * 1000L;
    static final int DEFAULT_HOURS = 8;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A stamp: its series (TYPE 2 a new one) sells its count of stamps for price fen. */
    record Stamp(String id, String title, String series, String type, int hours, int rgb, int price, int count) {
    }

    record Paper(String id, String title, boolean vip, int rgb) {
    }

    static final List<Stamp> STAMPS = List.of(
            new Stamp("1", "红邮筒", "经典系列", "1", 4, 0xE53935, 600, 3),
            new Stamp("2", "绿信鸽", "经典系列", "1", 2, 0x43A047, 600, 3),
            new Stamp("3", "蓝信封", "经典系列", "1", 6, 0x1E88E5, 600, 3),
            new Stamp("4", "春樱", "四季系列", "2", 3, 0xF48FB1, 800, 4),
            new Stamp("5", "夏荷", "四季系列", "2", 3, 0x81C784, 800, 4),
            new Stamp("6", "秋枫", "四季系列", "2", 3, 0xFF8A65, 800, 4),
            new Stamp("7", "冬雪", "四季系列", "2", 3, 0xB3E5FC, 800, 4),
            new Stamp("8", "流星", "星空系列", "1", 1, 0x3949AB, 1000, 2),
            new Stamp("9", "银河", "星空系列", "1", 1, 0x5E35B1, 1000, 2));

    static final List<Paper> PAPERS = List.of(new Paper("1", "素白", false, 0xFFFFFF), new Paper("2", "淡粉", false, 0xFCE4EC),
            new Paper("3", "天蓝", false, 0xE3F2FD), new Paper("4", "星夜", true, 0x283593), new Paper("5", "金秋", true, 0xFFE0B2));

    private final AppServer server;
    private final Store store;
    /** Stored picture files (see Store.saveFile) by "stamp-ID" / "paper-ID". */
    private final Map<String, String> pictures = new HashMap<>();
    Clock clock = Clock.systemDefaultZone();

    PostOffice(AppServer aServer, Store aStore) {
        server = aServer;
        store = aStore;
        for (Stamp s : STAMPS) pictures.put("stamp-" + s.id(), store.saveFile("stamp-" + s.id() + ".png", png(s.rgb(), 60, 72)));
        for (Paper p : PAPERS) pictures.put("paper-" + p.id(), store.saveFile("paper-" + p.id() + ".png", png(p.rgb(), 90, 120)));
    }

    void register(Map<String, AppServer.Endpoint> routes) {
        routes.put("/loveruser/getMineEmailCode", r -> {
            Store.User u = r.user();
            Store.User shown = r.get("EMAIL_USER").isEmpty() ? u : store.user(r.get("EMAIL_USER"));
            if (shown == null) throw fail("用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("EMAIL_CODE", emailCode(shown));
            m.put("EMAIL_WALLPAPER", url("paper-" + (shown.emailWallpaper == null ? PAPERS.get(0).id() : shown.emailWallpaper)));
            return new AppServer.Reply("请求成功", m);
        });
        routes.put("/loveruser/alertEmailWallpaper", r -> {
            Store.User u = r.user();
            u.emailWallpaper = paper(u, r.need("EMAIL_WALLPAPER"), "此壁纸需开通VIP！").id();
            return new AppServer.Reply("收信码壁纸已更换", null);
        });
        routes.put("/souvenir/gainWallpaperList", r -> {
            r.user();
            return new AppServer.Reply("请求成功", Map.of("ALL_WALLPAPER", PAPERS.stream().map(p -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("TITLE", p.title());
                m.put("WALLPAPERIMG", url("paper-" + p.id()));
                m.put("ISVIP", p.vip() ? "Y" : "N");
                return m;
            }).collect(Collectors.toList())));
        });
        routes.put("/postsoffice/getShopStamp", r -> {
            r.user();
            return new AppServer.Reply("请求成功", Map.of("DATAS", STAMPS.stream().map(this::stamp).collect(Collectors.toList())));
        });
        routes.put("/postsoffice/getMineStamp", r -> {
            Store.User u = r.user();
            deliver();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Stamp s : STAMPS) {
                int count = book(u).getOrDefault(s.id(), 0);
                if (count == 0) continue;
                Map<String, Object> m = stamp(s);
                m.put("COUNT", String.valueOf(count));
                Long received = u.stampReceived.get(s.id());
                m.put("IS_NEW", received != null && clock.millis() - received < 24 * HOUR ? "Y" : "N");
                mine.add(m);
            }
            return new AppServer.Reply("请求成功", Map.of("DATAS", mine));
        });
        routes.put("/postsoffice/sendPostsOffice", r -> {
            Store.User u = r.user();
            Store.User to;
            if ("Y".equals(r.get("TO_LOVER"))) {
                to = server.lover(u);
            } else {
                String code = r.need("EMAIL_CODE");
                to = store.find(x -> code.equals(x.emailCode));
                if (to == null) throw fail("收信码不存在");
                if (to == u) throw fail("不能给自己写信");
            }
            String content = r.get("CONTENT").trim();
            if (content.isEmpty()) throw fail("信件内容不能为空");
            String paper = r.get("WALLPAPER").isEmpty() ? null : paper(u, r.get("WALLPAPER"), "此信纸需开通VIP！").id();
            Stamp stamp = null;
            if (!r.get("STAMPID").isEmpty()) {
                stamp = STAMPS.stream().filter(s -> s.id().equals(r.get("STAMPID"))).findFirst().orElseThrow(() -> fail("邮票不存在"));
                int held = book(u).getOrDefault(stamp.id(), 0);
                if (held == 0) throw fail("你没有这枚邮票了");
                book(u).put(stamp.id(), held - 1);
            }
            int hours = stamp == null ? DEFAULT_HOURS : stamp.hours();
            long now = clock.millis();
            Map<String, Object> letter = new LinkedHashMap<>();
            letter.put("ID", store.newId());
            letter.put("USERID", u.id);
            letter.put("RECEIVE_USERID", to.id);
            letter.put("CONTENT", content);
            letter.put("WALLPAPER", paper);
            letter.put("STAMPID", stamp == null ? null : stamp.id());
            letter.put("CREATETIME", now);
            letter.put("ARRIVE", now + hours * HOUR);
            letter.put("DELIVERED", false);
            store.letters.add(letter);
            return new AppServer.Reply("信件已寄出，预计" + hours + "小时后送达", null);
        });
        routes.put("/postsoffice/getPostsOfficeList", r -> {
            Store.User u = r.user();
            deliver();
            boolean received = !"2".equals(r.get("TYPE"));
            List<Map<String, Object>> letters = AppServer.page(r, AppServer.newest(store.letters, x -> received
                    ? x.get("RECEIVE_USERID").equals(u.id) && (Boolean) x.get("DELIVERED") : x.get("USERID").equals(u.id)));
            return new AppServer.Reply("请求成功", Map.of("DATAS", letters.stream().map(this::letter).collect(Collectors.toList())));
        });
    }

    /** Hands the letters whose time has come to their receivers, who collect their stamps. */
    private void deliver() {
        long now = clock.millis();
        for (Map<String, Object> letter : store.letters) {
            if ((Boolean) letter.get("DELIVERED") || (Long) letter.get("ARRIVE") > now) continue;
            letter.put("DELIVERED", true);
            String stampId = (String) letter.get("STAMPID");
            Store.User to = store.user((String) letter.get("RECEIVE_USERID"));
            if (stampId == null || to == null) continue;
            book(to).merge(stampId, 1, Integer::sum);
            to.stampReceived.put(stampId, (Long) letter.get("ARRIVE"));
        }
    }

    /** The user's stamp book (STAMPID → count held); a new one holds one of each classic stamp. */
    private Map<String, Integer> book(Store.User u) {
        if (u.stampBook == null) {
            u.stampBook = new HashMap<>();
            for (Stamp s : STAMPS) if (s.series().equals(STAMPS.get(0).series())) u.stampBook.put(s.id(), 1);
        }
        return u.stampBook;
    }

    /** The user's mailbox code: 8 digits, made on first use. */
    String emailCode(Store.User u) {
        while (u.emailCode == null) {
            String code = String.valueOf(10_000_000 + (long) (Math.random() * 90_000_000));
            if (store.find(x -> code.equals(x.emailCode)) == null) u.emailCode = code;
        }
        return u.emailCode;
    }

    /** The paper whose picture is url; a VIP paper only for a VIP user, else vipDesc. */
    private Paper paper(Store.User u, String url, String vipDesc) {
        Paper paper = PAPERS.stream().filter(p -> url.equals(url("paper-" + p.id()))).findFirst().orElseThrow(() -> fail("信纸不存在"));
        if (paper.vip() && !"Y".equals(u.entity().get("VIP"))) throw fail(vipDesc);
        return paper;
    }

    private Map<String, Object> stamp(Stamp s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STAMPID", s.id());
        m.put("TITLE", s.title());
        m.put("SERIES", s.series());
        m.put("TYPE", s.type());
        m.put("IMAGEURL", url("stamp-" + s.id()));
        m.put("HOWTIME", String.valueOf(s.hours()));
        m.put("STAMPPRICE", String.valueOf(s.price()));
        m.put("STAMPCOUNT", String.valueOf(s.count()));
        return m;
    }

    /** PostsOfficeEntity: the letter with its people's names, stamp and times. */
    private Map<String, Object> letter(Map<String, Object> letter) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", letter.get("ID"));
        m.put("SEND_NICKNAME", nickname((String) letter.get("USERID")));
        m.put("RECEIVE_NICKNAME", nickname((String) letter.get("RECEIVE_USERID")));
        m.put("CONTENT", letter.get("CONTENT"));
        m.put("WALLPAPER", letter.get("WALLPAPER") == null ? null : url("paper-" + letter.get("WALLPAPER")));
        Stamp stamp = STAMPS.stream().filter(s -> s.id().equals(letter.get("STAMPID"))).findFirst().orElse(null);
        m.put("STAMP_TITLE", stamp == null ? "默认邮票" : stamp.title());
        m.put("STAMP_IMAGEURL", stamp == null ? null : url("stamp-" + stamp.id()));
        m.put("HOWTIME", String.valueOf(stamp == null ? DEFAULT_HOURS : stamp.hours()));
        m.put("CREATETIME", time((Long) letter.get("CREATETIME")));
        m.put("ARRIVETIME", time((Long) letter.get("ARRIVE")));
        m.put("IS_ARRIVE", (Boolean) letter.get("DELIVERED") ? "Y" : "N");
        return m;
    }

    private String nickname(String userId) {
        Store.User u = store.user(userId);
        return u == null ? "已注销用户" : u.nickname;
    }

    private String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), clock.getZone()).format(TIME);
    }

    private String url(String picture) {
        return server.fileUrl(pictures.get(picture));
    }

    /** A plain PNG of one colour. */
    static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
