/*
 * Encodes text by XOR-ing its UTF-8 bytes with a repeating key and passing the result through
 * ProviderRegistry.encode, and decodes by reversing those steps; since XOR with the same key
 * undoes itself, decode needs the key given to encode. The catch branches fall back to the
 * platform default charset.
 */
package me.ele.xorcodec;

import java.io.UnsupportedEncodingException;

public final class XorCodec {
  public static String encode(String plainText, String key) {
    try {
      byte[] bPlainText = plainText.getBytes("UTF-8");
      byte[] bEnc = xor(bPlainText, key);
      return new String(ProviderRegistry.encode(bEnc, 2));
    } catch (UnsupportedEncodingException e) {
      byte[] bPlainText = plainText.getBytes();
      byte[] bEnc = xor(bPlainText, key);
      return new String(ProviderRegistry.encode(bEnc, 2));
    }
  }

  public static String decode(String encryptedText, String key) {
    try {
      byte[] bEnc = ProviderRegistry.decode(encryptedText, 2);
      return new String(xor(bEnc, key), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      byte[] bEnc = ProviderRegistry.decode(encryptedText, 2);
      return new String(xor(bEnc, key));
    }
  }

  // XORs the bytes in place with the repeated key
  private static byte[] xor(byte[] data, String key) {
    byte[] out = data;
    int textLength = data.length;
    int keyLength = key.length();
    // j walks the key cyclically: with a two-character key and five bytes the key indices are 0,
    // 1, 0, 1, 0. The compound ^= narrows the char to a byte, so only the low eight bits of each
    // key character count. A non-empty array needs a non-empty key, since charAt(0) is still read.
    for (int i = 0, j = 0; i < textLength; i++, j++) {
      if (j >= keyLength) {
        j = 0;
      }
      out[i] ^= key.charAt(j);
    }
    return out;
  }
}
