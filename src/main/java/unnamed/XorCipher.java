package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorCipher {

  public String decrypt(String in, String key) {
    byte[] bytes;
    try {
      bytes = Base64.decode(in, Base64.NO_WRAP);
      xor(bytes, key);
      return new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
    }
    bytes = Base64.decode(in, Base64.NO_WRAP);
    xor(bytes, key);
    return new String(bytes);
  }

  private static byte[] xor(byte[] bytes, String key) {
    int bLen = bytes.length;
    int kLen = key.length();
    for (int i = 0, j = 0; i < bLen; i++) {
      if (j >= kLen) j = 0;
      bytes[i] ^= key.charAt(j++);
    }
    return bytes;
  }
}
