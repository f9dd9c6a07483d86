/*
 * Encrypts text with a password and back. encrypt draws a fresh 16-byte IV, puts it in front of
 * the cipher text and Base64-encodes the whole. decrypt splits the same layout apart. Both build
 * their cipher through cipher(), from the same 32-byte SHA-256 key.
 */
package lib.common.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC keyed by the SHA-256 of the password; the cipher text is Base64 of a random IV followed
 * by the encrypted UTF-8 text. Both methods throw when the input or password does not fit.
 */
public class CryptoUtil {

    public static String encrypt(String text, String password) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password, iv).doFinal(text.getBytes("UTF-8"));
        // Worked size: a 5-byte text pads to 16 bytes, and adding the 16-byte IV gives 32 bytes, a
        // Base64 text of 44 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String password) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, password, Arrays.copyOf(data, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    private static Cipher cipher(int mode, String password, byte[] iv) throws Exception {
        // A 32-byte digest selects AES-256.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
