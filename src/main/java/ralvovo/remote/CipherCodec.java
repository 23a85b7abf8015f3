/*
 * Decrypts a byte payload and then turns the result into integers. decrypt runs the cipher built
 * in the constructor with the stored key and the IV from Constants. decompressToInts gunzips
 * bytes, reads them as text and parses hex tokens. Callers run decrypt first and pass its output
 * to decompressToInts.
 */
package ralvovo.remote;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ralvovo.gatikgreenergy.automation.Constants;

public class CipherCodec {
    /**
     * Stays null if getInstance fails in initCipher; decrypt then returns null for every input.
     */
    Cipher cipher = null;
    SecretKeySpec key = null;
    private IvParameterSpec iv = new IvParameterSpec(
            Constants.CIPHER_IV);

    public CipherCodec(byte[] keyBytes, String algorithm) {
        this.initCipher();
        key = new SecretKeySpec(keyBytes, algorithm);
    }

    private void initCipher() {
        try {
            cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(byte[] input) {
        byte[] ret;
        if (cipher == null) {
            ret = null;
        } else {
            try {
                // Init runs on every call, so each input starts from a fresh state with the same
                // key and IV.
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                ret = cipher.doFinal(input);
            } catch (Exception e) {
                // on failure the input is handed back unchanged
                ret = input;
            }
        }
        return ret;
    }


    /**
     * Null input gives null. Example: a gzip stream whose first line is "1A 2F" gives {26, 47}.
     */
    public int[] decompressToInts(byte[] input) {
        int[] ret = null;
        if (input != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(
                        input)), "UTF-8"));
                // Only the first line is used; any later lines are ignored.
                String line = reader.readLine();
                if (line != null) {
                    ArrayList items = new ArrayList(Arrays.asList(line
                            .split(" ")));

                    ret = new int[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        ret[i] = Integer.parseInt((String) items.get(i), 16);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

}
