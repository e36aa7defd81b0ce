package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Hex(byte[] bytes) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + "MD5" + "\"", e);
        }
        byte[] digest = md5.digest(bytes);

        char[] chs = new char[32];
        for (int i = 0; i < chs.length; i += 2) {
            byte b = digest[i / 2];

            chs[i] = HEX_DIGITS[(b >>> 0x4) & 0xf];
            chs[i + 1] = HEX_DIGITS[b & 0xf];
        }

        return new String(chs);
    }

}
