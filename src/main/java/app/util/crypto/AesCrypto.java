package app.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a fixed key for the install records kept on the device. The same text always gives the
 * same cipher text, so a record is found again by encrypting its package name.
 */
public class AesCrypto {
    private static final SecretKeySpec KEY = new SecretKeySpec("pangu-record-key".getBytes(StandardCharsets.UTF_8), "AES");
    /**
     * ECB has no IV, so output depends only on the text. Padding rounds up to 16 bytes: 3 bytes
     * give 16 bytes, 24 Base64 chars; 16 bytes give 32 bytes, 44 chars.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the result on one line, and decrypt must decode with the same flag.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Unchecked, because with a fixed key and algorithm only a missing provider can fail
            // here.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike encrypt, bad input is thrown to the caller: invalid Base64, or a bad-padding error
     * for text not made by encrypt.
     */
    public static String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
