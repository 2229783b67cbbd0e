package com.dorvevia.loversign.core.config.constant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SIGN that account requests carry: the MD5 (lower-case hex) of the account followed by the
 * app's sign salt, which the server computes again to check the request came from the app.
 */
public final class SystemProperties {
    private static final String SIGN_SALT = "loversign";

    public static String getSign(String aAccount) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((aAccount + SIGN_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) sign.append(String.format("%02x", b));
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
