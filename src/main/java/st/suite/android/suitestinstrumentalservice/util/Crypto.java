/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 */
package st.suite.android.suitestinstrumentalservice.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Crypto {
    public static String MD5(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] array = md.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte element: array) {
            // OR-ing with 0x100 forces three hex digits, so byte 0x0A becomes "10a" and
            // substring(1, 3) keeps "0a" with its leading zero.
            sb.append(Integer.toHexString((element & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
