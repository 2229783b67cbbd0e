// A stand-in for the app's server, for tests and the start command: the data it keeps, all in
// memory (users, SMS codes, uploaded files, the mood catalogue, posts, lists, sleep records,
// feedback, and the cat-island game's cats and village committees). Whatever is sent is stored
// here and answered from here.
package com.dorvevia.loversign.server;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** One mood of the catalogue; its picture is a small PNG of that colour. */
    record Mood(String id, String name, int rgb) {
    }

    static final List<Mood> MOODS = List.of(new Mood("1", "开心", 0xFFC107), new Mood("2", "难过", 0x5C6BC0),
            new Mood("3", "生气", 0xE53935), new Mood("4", "想你", 0xEC407A), new Mood("5", "困了", 0x8D6E63),
            new Mood("6", "委屈", 0x9575CD), new Mood("7", "无聊", 0x90A4AE), new Mood("8", "甜蜜", 0xFF80AB));

    /** One account. ACCOUNTTYPE is TOURIST, PHONE, WX, QQ or WB, after the way it was created. */
    static final class User {
        String id;
        String account;
        String accountType;
        String openId;
        String phone;
        String passwordHash;
        String wxId;
        String qqId;
        String wbId;
        String nickname;
        String imagePath;
        String gender;
        String signature;
        String token;
        String loverId;
        String matchCode;
        String question;
        String answer;
        String createTime;
        String lastLoginTime;
        String wallpaper;
        String moodId;
        String moodTime;
        String sleeping = "N";
        String sleepTime;
        final Set<String> focus = new LinkedHashSet<>();
        final Set<String> fans = new LinkedHashSet<>();
        /** The launch (splash) image, set by the user or the partner; null for the app's own. */
        String launchImage;
        /** The app's coins (SIGN_COIN); what earns and spends them comes with its areas. */
        double coins;
        /** The private album's pattern lock, null for none. */
        String photoLock;
        /** Notices for the message centre (CONTENT, IS_READ, CREATETIME), oldest first. */
        final List<Map<String, Object>> notices = new ArrayList<>();
        /** Profiles, follows and blocking, our info, VIP and invites (ProfileArea). */
        final Map<String, String> shield = new LinkedHashMap<>();
        final Set<String> visitors = new LinkedHashSet<>();
        String loverDate;
        String birthday;
        String birthdayLunar = "0";
        long vipUntil;
        int stamps;
        boolean banned;
        String inviteCode;
        String invitedBy;
        /** System notices (TITLE, CONTENT, CREATETIME), oldest first. */
        final List<Map<String, Object>> systemNotices = new ArrayList<>();
        /** The mailbox code (收信码) and its card's wallpaper (a paper's id), made on first use. */
        String emailCode;
        String emailWallpaper;
        /** The stamp book (STAMPID → count held), made on first use, and when each stamp last came (epoch millis). */
        Map<String, Integer> stampBook;
        final Map<String, Long> stampReceived = new HashMap<>();
        /** The chat's cloud backup (on for both partners together) and its lock's password hash. */
        boolean imCloudOpen;
        String imCloudLock;
        /** The break-up museum: past relationships by the former partner's id, oldest first (PostsSleepBreakup). */
        final Map<String, Map<String, Object>> museum = new LinkedHashMap<>();
        /** Medals granted (ID, TITLE, GAINIMAGE, CREATETIME), oldest first, and the adorned one's ID (ProfileArea). */
        final List<Map<String, Object>> medals = new ArrayList<>();
        String adornMedalId;

        /** The user as the app's UserEntity reads it. */
        Map<String, Object> entity() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("USERID", id);
            m.put("ACCOUNT", account);
            m.put("OPENID", openId);
            m.put("IMAGEPATH", imagePath);
            m.put("ACCOUNTTYPE", accountType);
            m.put("GENDER", gender);
            m.put("NICKNAME", nickname);
            m.put("SIGNATURE", signature);
            m.put("VIP", vipUntil > System.currentTimeMillis() ? "Y" : "N");
            m.put("GOLD_COIN", birthdayLunar);
            m.put("BIRTHDAY", birthday);
            m.put("ISLOVERS", loverId == null ? "N" : "Y");
            m.put("LOVERID", loverId);
            m.put("IS_HAVE_BREAK_UP_EXPERIENCE", museum.isEmpty() ? "N" : "Y");
            m.put("FANSNUMBER", String.valueOf(fans.size()));
            m.put("FOCUSNUMBER", String.valueOf(focus.size()));
            m.put("WALLPAPERIMAGEURL", wallpaper);
            m.put("TOKEN", token);
            m.put("CREATETIME", createTime);
            m.put("ENDLOGINTIME", lastLoginTime);
            return m;
        }

        /** The entity plus what only the server knows (not the password hash), for tests. */
        Map<String, Object> details() {
            Map<String, Object> m = entity();
            m.put("PHONE", phone);
            m.put("WXID", wxId);
            m.put("QQID", qqId);
            m.put("WBID", wbId);
            m.put("MATCHCODE", matchCode);
            m.put("QUESTION", question);
            m.put("ANSWER", answer);
            m.put("MOODID", moodId);
            m.put("IS_SLEEP", sleeping);
            m.put("SLEEP_UPDATETIME", sleepTime);
            m.put("FOCUS", new ArrayList<>(focus));
            m.put("LOVERDATE", loverDate);
            m.put("PHOTO_LOCK", photoLock);
            return m;
        }
    }

    /**
     * A user's cat in the cat-island game and the game's state around it. Stats run 0..1000;
     * daily counters are keyed "yyyy-MM-dd KEY", contributions by day "yyyy-MM-dd".
     */
    static final class Cat {
        int id;
        String userId;
        String name = "喵喵";
        String birthday;
        int level = 1;
        int exp;
        int force;
        int intelligence;
        int charm;
        int health = 1000;
        int befull = 1000;
        int clean = 1000;
        int mood = 1000;
        int stamina;
        /** Epoch millis from which the next stamina point is counted. */
        long staminaAt;
        int screws;
        /** The village committee, 0 for none, and the cat's place in it: 10 head, 5 vice head. */
        int vcId;
        int identity;
        String joinTime;
        long workUntil;
        final Map<String, Integer> daily = new HashMap<>();
        final Map<String, Integer> contribution = new TreeMap<>();
        /** Friendship with each other cat (by CATID); both cats hold the same value. */
        final Map<Integer, Integer> friendship = new HashMap<>();
        final List<Map<String, Object>> gifts = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        /** Gold earned by working, paid into the committee's funds. */
        int gold;
        /** The cats (CATID) it ended its friendship with; they are no longer its friends. */
        final Set<Integer> broken = new HashSet<>();
        /** The goods held, by name. */
        final Map<String, Integer> goods = new LinkedHashMap<>();
    }

    /** A village committee (村委会); its members are the cats whose vcId is its id. */
    static final class Guild {
        int id;
        String name;
        String headUserId;
        int headCatId;
        String announcement;
        String createTime;
        String updateTime;
        final Map<String, Integer> contribution = new TreeMap<>();
        /** 0 anyone may join, 1 no one may. */
        int openState;
        int gold;
        /** What happened (CONTENT, CREATETIME), oldest first. */
        final List<Map<String, Object>> log = new ArrayList<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Cat> cats = new LinkedHashMap<>();
    private final Map<Integer, Guild> guilds = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> moodImages = new HashMap<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final List<Map<String, Object>> inventories = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> sleepRecords = new HashMap<>();
    private final List<Map<String, Object>> wishes = new ArrayList<>();
    private final List<Map<String, Object>> todos = new ArrayList<>();
    private final List<Map<String, Object>> inventoryRecords = new ArrayList<>();
    private final List<Map<String, Object>> listTemplates = new ArrayList<>();
    private final List<Map<String, Object>> voucherTemplates = new ArrayList<>();
    private final List<Map<String, Object>> vouchers = new ArrayList<>();
    private final List<Map<String, Object>> templateCollections = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /** Launch images set (ID, USERID who set it, BE_ALERT_USERID, LAUNCH_IMAGE_URL, CREATETIME), oldest first. */
    final List<Map<String, Object>> launchRecords = new ArrayList<>();
    /** Desktop images sent to the partner (ID, USERID, IMAGEPATH, CREATETIME), oldest first. */
    final List<Map<String, Object>> desktopImages = new ArrayList<>();
    /** The message board's messages, apology letters, whisper channels and whispers, oldest first (MessageBoardArea). */
    private final List<Map<String, Object>> leaveMessages = new ArrayList<>();
    private final List<Map<String, Object>> apologies = new ArrayList<>();
    private final List<Map<String, Object>> whisperChannels = new ArrayList<>();
    private final List<Map<String, Object>> whispers = new ArrayList<>();
    /** Questions sent with FeedbackActivity, and the managers who answer them (ProfileArea). */
    final List<Map<String, Object>> questions = new ArrayList<>();
    final Set<String> managers = new LinkedHashSet<>();
    /** Uploaded logs and crash reports: USERID plus the keys sent. */
    final List<Map<String, String>> logs = new ArrayList<>();
    /** Letters (ID, USERID who sent it, RECEIVE_USERID, CONTENT, WALLPAPER, STAMPID, CREATETIME and ARRIVE in epoch millis, DELIVERED), oldest first. */
    final List<Map<String, Object>> letters = new ArrayList<>();
    /** Danmaku sent (ID, USERID, MESSAGE, CREATETIME), oldest first. */
    final List<Map<String, Object>> broadcasts = new ArrayList<>();
    /** Private album photos (ID, USERID, IMAGEURL, DESC, CREATETIME), oldest first. */
    final List<Map<String, Object>> privacyPhotos = new ArrayList<>();
    /** Photos deleted from the album, oldest first, as they were plus DELETETIME. */
    final List<Map<String, Object>> deletedPhotos = new ArrayList<>();
    /** The album's video upload log (ID, USERID, VIDEO_NAME, VIDEO_SIZE, CREATETIME), oldest first. */
    final List<Map<String, Object>> videoLogs = new ArrayList<>();
    /** Love stories, oldest first. */
    final List<StoryArea.Story> stories = new ArrayList<>();
    /** Diary entries (ID, USERID, CONTENT, AUTITUDE, CREATETIME the day, UPDATETIME), oldest first. */
    final List<Map<String, Object>> diaries = new ArrayList<>();
    /** Time records (ID, USERID, TITLE, DESC, TIME_RECORD_DATE, IMAGES, CREATETIME, UPDATETIME), oldest first. */
    final List<Map<String, Object>> timeRecords = new ArrayList<>();
    /** Comments on time records (ID, RECORD_ID, USERID, CONTENT, CREATETIME), oldest first. */
    final List<Map<String, Object>> timeRecordComments = new ArrayList<>();
    /** The couples' daily questions, oldest first. */
    final List<DailyQA.QA> dailyQAs = new ArrayList<>();
    /** Pats on the partner (ID, USERID who patted, FLAT_USERID, CREATETIME), oldest first (ProfileArea). */
    final List<Map<String, Object>> pats = new ArrayList<>();
    /** Tree-hole entries (ID, USERID, CONTENT, CREATETIME), oldest first (PostsSleepBreakup). */
    final List<Map<String, Object>> treeHoles = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextFileId = 1;
    private int nextId = 1;
    private int nextCatId = 1;
    private int nextGuildId = 1;

    synchronized User create(String accountType, String account) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.accountType = accountType;
        u.account = account;
        u.createTime = now();
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            u.matchCode = code.toString();
        } while (find(x -> u.matchCode.equals(x.matchCode)) != null);
        users.put(u.id, u);
        return u;
    }

    synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    synchronized User find(Predicate<User> test) {
        return users.values().stream().filter(test).findFirst().orElse(null);
    }

    synchronized List<User> all() {
        return new ArrayList<>(users.values());
    }

    /** Removes the user with the posts, lists, follows, sleep records and cat. */
    synchronized void remove(String id) {
        users.remove(id);
        for (User u : users.values()) {
            u.focus.remove(id);
            u.fans.remove(id);
        }
        posts.removeIf(p -> id.equals(p.get("USERID")));
        inventories.removeIf(i -> id.equals(i.get("USERID")));
        sleepRecords.remove(id);
        broadcasts.removeIf(b -> id.equals(b.get("USERID")));
        Cat cat = cats.remove(id);
        if (cat != null && cats.values().stream().noneMatch(c -> c.vcId == cat.vcId)) guilds.remove(cat.vcId);
    }

    synchronized Cat cat(String userId) {
        return userId == null ? null : cats.get(userId);
    }

    synchronized Cat catById(int id) {
        return cats.values().stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** All cats, oldest first. */
    synchronized List<Cat> cats() {
        return new ArrayList<>(cats.values());
    }

    /** A new cat for the user: full stats and stamina, force, intelligence and charm 10..30 each. */
    synchronized Cat newCat(String userId, String birthday, int stamina, long now) {
        Cat c = new Cat();
        c.id = nextCatId++;
        c.userId = userId;
        c.birthday = birthday;
        c.force = 10 + RANDOM.nextInt(21);
        c.intelligence = 10 + RANDOM.nextInt(21);
        c.charm = 10 + RANDOM.nextInt(21);
        c.stamina = stamina;
        c.staminaAt = now;
        cats.put(userId, c);
        return c;
    }

    synchronized Guild guild(int id) {
        return guilds.get(id);
    }

    synchronized List<Guild> guilds() {
        return new ArrayList<>(guilds.values());
    }

    synchronized Guild newGuild() {
        Guild g = new Guild();
        g.id = nextGuildId++;
        guilds.put(g.id, g);
        return g;
    }

    static Mood mood(String id) {
        return MOODS.stream().filter(m -> m.id().equals(id)).findFirst().orElse(null);
    }

    /** The mood's picture, made once: a 48×48 PNG of its colour; null for an unknown name. */
    synchronized byte[] moodImage(String name) {
        Mood mood = name.endsWith(".png") ? mood(name.substring(0, name.length() - 4)) : null;
        if (mood == null) return null;
        return moodImages.computeIfAbsent(mood.id(), k -> {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, mood.rgb());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Posts, oldest first, as saved (USERID plus the keys the app sent). */
    synchronized List<Map<String, Object>> posts() {
        return posts;
    }

    /** Lists (清单), oldest first: ID, USERID, TITLE, TYPE, CREATETIME, UPDATETIME. */
    synchronized List<Map<String, Object>> inventories() {
        return inventories;
    }

    /** Wishes (ID, USERID, MESSAGE, IMAGEURL, ISFINISH, CREATETIME, UPDATETIME), oldest first. */
    synchronized List<Map<String, Object>> wishes() {
        return wishes;
    }

    /** To-do items (ID, USERID, CONTENT, IMAGEURL, PRIORITY, IS_REALIZE, SORT, CREATETIME, UPDATETIME). */
    synchronized List<Map<String, Object>> todos() {
        return todos;
    }

    /** Records made in a list (ID, USERID, INVENTORY_ID, CONTENT, IMAGEURL, CREATETIME), oldest first. */
    synchronized List<Map<String, Object>> inventoryRecords() {
        return inventoryRecords;
    }

    /** The public list templates (TYPE 1) every couple may record in. */
    synchronized List<Map<String, Object>> listTemplates() {
        if (listTemplates.isEmpty()) {
            String[] titles = {"一起看一次日出", "一起去旅行", "一起看一场电影", "一起做一顿饭", "一起养一盆花", "一起拍情侣照"};
            for (int i = 0; i < titles.length; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("ID", "t" + (i + 1));
                t.put("TITLE", titles[i]);
                t.put("TYPE", "1");
                t.put("CREATETIME", "2024-01-01 00:00:00");
                t.put("UPDATETIME", "2024-01-01 00:00:00");
                listTemplates.add(t);
            }
        }
        return listTemplates;
    }

    /**
     * Voucher templates (ID, USERID, TITLE, USE_INFO, TEMPLATE_IMAGE_URL, IS_PUBLIC, CREATETIME),
     * oldest first; the app's own public ones have no USERID.
     */
    synchronized List<Map<String, Object>> voucherTemplates() {
        if (voucherTemplates.isEmpty()) {
            String[][] given = {{"洗碗券", "凭此券可让对方洗一次碗"}, {"按摩券", "凭此券可获得十分钟按摩"},
                    {"原谅券", "吵架时出示，对方必须原谅你一次"}, {"早餐券", "凭此券可让对方做一次早餐"}};
            for (int i = 0; i < given.length; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("ID", "v" + (i + 1));
                t.put("TITLE", given[i][0]);
                t.put("USE_INFO", given[i][1]);
                t.put("IS_PUBLIC", "Y");
                t.put("CREATETIME", "2024-01-01 00:00:00");
                voucherTemplates.add(t);
            }
        }
        return voucherTemplates;
    }

    /** Vouchers (ID, USERID the giver, RECEIVE_USERID, TEMPLATE_ID, NOTE, END_TIME, USE_STATE, DELETED_BY, CREATETIME). */
    synchronized List<Map<String, Object>> vouchers() {
        return vouchers;
    }

    /** Collected templates: {USERID, TEMPLATE_ID}. */
    synchronized List<Map<String, Object>> templateCollections() {
        return templateCollections;
    }

    /** The user's finished sleeps, oldest first: ID, USERID, START_SLEEP_TIME, END_SLEEP_TIME, SLEEP_STATE 2. */
    synchronized List<Map<String, Object>> sleepRecords(String userId) {
        return sleepRecords.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    synchronized List<Map<String, Object>> leaveMessages() {
        return leaveMessages;
    }

    synchronized List<Map<String, Object>> apologies() {
        return apologies;
    }

    synchronized List<Map<String, Object>> whisperChannels() {
        return whisperChannels;
    }

    synchronized List<Map<String, Object>> whispers() {
        return whispers;
    }

    synchronized List<Map<String, String>> feedback() {
        return feedback;
    }

    /** Gives the user a new token and marks the login time. */
    synchronized void login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.lastLoginTime = now();
    }

    /** A new 6-digit code for the phone; it replaces any earlier one. */
    synchronized String newCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        return code;
    }

    /** Whether the code is the last one sent to the phone and not used yet; a match uses it up. */
    synchronized boolean useCode(String phone, String code) {
        if (code == null || !code.equals(pendingCodes.get(phone))) return false;
        pendingCodes.remove(phone);
        return true;
    }

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized String saveFile(String name, byte[] bytes) {
        String stored = (nextFileId++) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, bytes);
        return stored;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The size of an uploaded file by its URL, 0 for none. */
    synchronized long fileSize(String url) {
        byte[] bytes = url == null ? null : files.get(url.substring(url.lastIndexOf('/') + 1));
        return bytes == null ? 0 : bytes.length;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "salt:sha256(salt + password)", salt random per password. */
    static String hashPassword(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        String saltHex = HexFormat.of().formatHex(salt);
        return saltHex + ":" + digest("SHA-256", saltHex + password);
    }

    static boolean checkPassword(String hash, String password) {
        if (hash == null || password == null) return false;
        String saltHex = hash.substring(0, hash.indexOf(':'));
        return hash.equals(saltHex + ":" + digest("SHA-256", saltHex + password));
    }

    static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return HexFormat.of().formatHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A couple's treaty (情侣条约): clauses in their order, changes (pending, then answered), breach records, signatures. */
    static final class Treaty {
        /** ID, USERID, CONTENT, IS_LOCK, CREATETIME. */
        final List<Map<String, Object>> clauses = new ArrayList<>();
        /** ID, USERID, CONTENT_ID, UPDATE_TYPE (1 delete, 2 modify, 3 add), TREATY_STATE (0 pending, 1 accepted, 2 rejected), OLD_CONTENT, UPDATE_CONTENT, CREATETIME. */
        final List<Map<String, Object>> changes = new ArrayList<>();
        /** ID, PACT_ID, USERID, VIOLATION_USERID, CONTENT, IMAGES, CREATETIME. */
        final List<Map<String, Object>> records = new ArrayList<>();
        /** user id → SIGN_URL, CREATETIME. */
        final Map<String, Map<String, Object>> signs = new HashMap<>();
        String endTime = "0";
    }

    /** A couple's punch cards (打卡): the items in their order, check-ins, nudges. */
    static final class PunchCards {
        /** ID, USERID, TITLE, IMAGEURL, COLOR, MODE_TYPE (who checks in: a user id, "" both), CREATETIME. */
        final List<Map<String, Object>> cards = new ArrayList<>();
        /** ID, CARD_ID, USERID, DAY, CREATETIME, and a log: CONTENT_ID, CONTENT, IMAGES. */
        final List<Map<String, Object>> records = new ArrayList<>();
        /** CARD_ID, FROM, TO, DAY, READ ("Y" once shown). */
        final List<Map<String, Object>> nudges = new ArrayList<>();
    }

    private final Map<String, Treaty> treaties = new HashMap<>();
    private final Map<String, PunchCards> punchCards = new HashMap<>();

    /** The couple's treaty, by the couple's key (both user ids). */
    synchronized Treaty treaty(String couple) {
        return treaties.computeIfAbsent(couple, k -> new Treaty());
    }

    synchronized PunchCards punchCards(String couple) {
        return punchCards.computeIfAbsent(couple, k -> new PunchCards());
    }
    // the chat, the walkie-talkie and the couple map (ChatArea)
    /** Chat messages: the app's TbChatMessage keys, plus BACKED_UP and DELIVERED; oldest first. */
    final List<Map<String, Object>> chats = new ArrayList<>();
    /** Couple quizzes by ID: QUESTION, OPTIONS_A…D, ANSWER, USERID, REPLY_USER, REPLY_ANSWER. */
    final Map<String, Map<String, Object>> quizzes = new LinkedHashMap<>();
    /** Walkie-talkie clips: SEND_USERID, RECEIVE_USERID, VOICE_URL, VOICE_TIME, IS_RECEIVE, CREATETIME. */
    final List<Map<String, Object>> clips = new ArrayList<>();
    /** Location uploads: USERID, LATITUDE, LONGITUDE, ADDRESS, LOCATIONDETAIL, CREATETIME; oldest first. */
    final List<Map<String, Object>> locations = new ArrayList<>();
    /** Detective records: USERID, TYPE (1 the app opened, 2 the device), CONTENT or ELECTRICITY, CHARGING, WIFI; CREATETIME. */
    final List<Map<String, Object>> detectives = new ArrayList<>();
}
