/*
 * Decrypts a hex-encoded AES ciphertext with a key made from GlHelper.keySeed followed by "1", and
 * returns the plaintext as a String.
 */
package app.videolist;

import app.gl.GlHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherConfig {
    public static String decryptedPath = "";
    public static String cipherKey = "";

    public CipherConfig() {
    }

    public static String decrypt(String str) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Each pair of hex digits becomes one byte, so "0aff" gives 10 and -1. With an odd length
        // the last digit is dropped, and a non-hex pair throws NumberFormatException.
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = i * 2;
            bArr[i] = Integer.valueOf(Integer.parseInt(str.substring(i2, i2 + 2), 16)).byteValue();
        }
        // cipherKey is static and rewritten on every call, so concurrent callers share the same
        // field.
        cipherKey = GlHelper.keySeed + "1";
        SecretKeySpec secretKeySpec = new SecretKeySpec(cipherKey.getBytes(), "AES");
        // The bare "AES" name takes the provider's default mode and padding; the key bytes must
        // form a valid AES key length or init throws InvalidKeyException.
        Cipher instance = Cipher.getInstance("AES");
        instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // Both the key bytes and the returned text use the platform default charset.
        return new String(instance.doFinal(bArr));
    }
}
