// A stand-in for the app's server, for tests and the start command: the data it keeps, all in
// memory (users, SMS codes, uploaded files). Whatever is sent is stored here and answered from here.
package com.dorvevia.loversign.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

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
            m.put("VIP", "N");
            m.put("GOLD_COIN", "0");
            m.put("ISLOVERS", loverId == null ? "N" : "Y");
            m.put("LOVERID", loverId);
            m.put("IS_HAVE_BREAK_UP_EXPERIENCE", "N");
            m.put("FANSNUMBER", "0");
            m.put("FOCUSNUMBER", "0");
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
            return m;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 100001;
    private int nextFileId = 1;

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

    synchronized void remove(String id) {
        users.remove(id);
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
}
