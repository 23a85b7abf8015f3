/*
 * Copies one file to another, either passing the bytes through an AES cipher built from the key
 * string's bytes or copying them unchanged, chosen by an int flag equal to 1. Both methods stream
 * 1024 bytes at a time. Any exception is caught and its stack trace printed, so a failure can
 * leave the output partly written and the caller is not told.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher
{
  @SuppressLint({"TrulyRandom"})
  public void encryptFile(String key, File fin, File fout, int encrypt)
  {
    try
    {
      byte[] unit = new byte[1024];
      int len = 0;
  
      FileInputStream fis = new FileInputStream(fin);
      FileOutputStream fos = new FileOutputStream(fout);
      // AES needs the key's default-charset bytes to be 16, 24 or 32 long; otherwise init throws
      // and the method only prints the trace.
      SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
      
      // Create cipher
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, sks);
  
      CipherOutputStream cos = new CipherOutputStream(fos, cipher);
  
      if (encrypt == 1)
      {
        while ((len = fis.read(unit)) != -1)
          cos.write(unit, 0, len);
        cos.flush();
      }
      else
      {
        // Any flag other than 1 copies the plain bytes, so fout ends up byte for byte the same as
        // fin.
        while ((len = fis.read(unit)) != -1)
          fos.write(unit, 0, len);
        fos.flush();
      }

      // The cipher stream writes its final block on close, so it must close before the file stream
      if (encrypt == 1)
        cos.close();
      fos.close();
      fis.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void decryptFile(String key, File fin, File fout, int decrypt) {
    try {
      byte[] unit = new byte[1024];
      int len = 0;
  
      FileInputStream fis = new FileInputStream(fin);
      FileOutputStream fos = new FileOutputStream(fout);
      SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
  
      // Create cipher
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, sks);
      
      CipherInputStream cis = new CipherInputStream(fis, cipher);
      // With the flag at 1 the bytes are read through the cipher stream, which removes the padding
      // at the end of input; other values copy the raw bytes.
      if (decrypt == 1)
      {
        while ((len = cis.read(unit)) != -1) {
          fos.write(unit, 0, len);
        }
      }
      else
      {
        while ((len = fis.read(unit)) != -1) {
          fos.write(unit, 0, len);
        }
      }
      
      fos.flush();
      fos.close();
      fis.close();
      cis.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
