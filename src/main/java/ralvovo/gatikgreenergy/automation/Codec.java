package ralvovo.gatikgreenergy.automation;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher and URL helpers of the requests to the servers.
 */
public class Codec
{
  // a failure is thrown unchecked, so the callers' own catch blocks decide
  private static byte[] run(int mode, byte[] input, byte[] key)
  {
    try { Cipher cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
          cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Constants.CIPHER_IV));
          return cipher.doFinal(input);
    }
    catch (Exception cipher_exc) { throw new IllegalArgumentException(cipher_exc); }
  } // run

  // Base64 text of the encrypted UTF-8 bytes
  public static String encrypt(String text, byte[] key)
  { return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key), Base64.DEFAULT); }

  public static byte[] decrypt(String text, byte[] key)
  { return run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT), key); }

  public static String encode(String text)
  { return URLEncoder.encode(text, StandardCharsets.UTF_8); }

  // encrypted text made fit for a request address
  public static String seal(String text)
  { return encode(text.replace("\n", "")); }
} // class Codec
