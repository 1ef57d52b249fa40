/*
 * Hashes a string to a lower-case MD5 hex digest, returning an empty string for null input or when
 * MD5 is unavailable.
 */
package cn.dalrivo.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * MD5 of the UTF-8 bytes as lower-case hex; "" for null input.
     */
    public static String digest(String message) {
        if (message == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(message.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and prints as ff; each byte gives two characters, 32 in all.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
