/*
 * Instances build the key, IV and cipher once at construction, and encrypt reuses them on each
 * call, initialising the cipher again every time.
 */
package mv.magic.videomaker.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypting counterpart of DecriptScript: the same keys and cipher; the text is zero-padded
 * to a whole block, and encode turns the result into the hex string that
 * DecriptScript.hexStringToBytes reads.
 */
public class EncryptScript {

    public native String getKey1();
    public native String getKey2();

    /**
     * Field initialisers call the native methods during construction, so the native library must
     * be loaded first, as MyApplication.onCreate does; getBytes() here uses the platform default
     * charset.
     */
    public IvParameterSpec iv = new IvParameterSpec(getKey1().getBytes());
    public SecretKeySpec skeySpec = new SecretKeySpec(getKey2().getBytes(), "AES");
    public Cipher cipher;

    public EncryptScript() {
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes at two digits: byte -1 becomes "ff", byte 10
            // becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public byte[] encrypt(String text) {
        try {
            byte[] ret;

            if (text == null || text.length() == 0)
                throw new Exception("Empty string");

            try {
                byte[] data = text.getBytes("UTF-8");
                // Rounds up to a multiple of 16 with zero bytes: 20 UTF-8 bytes become 32, while
                // exactly 16 stay 16.
                byte[] padded = new byte[(data.length + 15) / 16 * 16];
                System.arraycopy(data, 0, padded, 0, data.length);
                // Initialising before each doFinal lets one instance encrypt repeatedly from the
                // same IV.
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                ret = cipher.doFinal(padded);
            } catch (Exception e) {
                throw new Exception("[encrypt] " + e.getMessage());
            }
            return ret;
        } catch (Throwable t) {
            // Any failure, including the "Empty string" check, leaves as the Exception built above
            // without a throws clause.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
