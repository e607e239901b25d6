/*
 * Decrypts hex-encoded AES/CBC data into raw bytes, with both key and IV taken from the native
 * getJsonText string. Field initializers build iv and skeySpec before the constructor body creates
 * the cipher. Each decrypt call re-inits the cipher, decodes the hex through hexStringToBytes, and
 * shortens the output by its count of zero bytes.
 */
package mv.magic.videomaker.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecriptJsonScript {

    public native String getJsonText();

    /**
     * One string supplies both the IV and the key bytes, so its default-charset encoding must be
     * 16 bytes long for AES/CBC init to accept both.
     */
    public IvParameterSpec iv = new IvParameterSpec(getJsonText().getBytes());
    public SecretKeySpec skeySpec = new SecretKeySpec(getJsonText().getBytes(), "AES");
    public Cipher cipher;

    public DecriptJsonScript() {
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each byte comes from two hex digits, so "0aff" gives {0x0A, (byte) 0xFF}. An odd last digit
     * is ignored.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null)
            return null;
        if (hexString.length() < 2)
            return null;
        byte[] b = new byte[hexString.length() / 2];

        for (int i = 0; i < b.length; i++) {
            int k = i * 2;
            b[i] = (byte) Integer.parseInt(hexString.substring(k, k + 2), 16);
        }

        return b;
    }

    public byte[] decrypt(String code) {
        try {
            byte[] ret;

            // This is thrown outside the inner try, so it escapes through sneakyThrow without the
            // "[decrypt] " prefix.
            if (code == null || code.length() == 0)
                throw new Exception("Empty string");

            try {
                // Re-initialising restarts CBC from the same IV on every call. With NoPadding, the
                // decoded input must be a whole number of 16-byte blocks.
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                ret = cipher.doFinal(hexStringToBytes(code));
                if (ret.length > 0) {
                    int i;
                    int removed = 0;
                    for (i = ret.length - 1; i >= 0; i--) {
                        if (ret[i] == 0x0)
                            removed++;
                    }
                    if (removed > 0) {
                        byte[] newRet = new byte[ret.length - removed];
                        System.arraycopy(ret, 0, newRet, 0, ret.length - removed);
                        ret = newRet;
                    }
                }
            } catch (Exception e) {
                // Only the message is kept, prefixed with "[decrypt] ".
                throw new Exception("[decrypt] " + e.getMessage());
            }
            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
