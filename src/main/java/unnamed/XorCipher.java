package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorCipher {

  public String decrypt(String in, String key) {
    byte[] b;
    try {
      b = Base64.decode(in, 2);
      xor(b, key);
      return new String(b, "UTF-8");
    } catch (UnsupportedEncodingException e) {
    }
    b = Base64.decode(in, 2);
    xor(b, key);
    return new String(b);
  }

  private static byte[] xor(byte[] b, String k) {
    int bLen = b.length;
    int kLen = k.length();
    for (int i = 0, j = 0; i < bLen; i++) {
      if (j >= kLen) j = 0;
      b[i] ^= k.charAt(j++);
    }
    return b;
  }
}
