/*
 * Turns hex text back into plain text. The key text is hashed into an AES key, the hex is parsed
 * into bytes, and the decrypted bytes are read as UTF-8.
 */
package com.norberia.pesanrahasia;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts messages given as the hex (either case) of AES-128/ECB/PKCS5Padding, keyed with the
 * first 16 bytes of the SHA-256 of the key text's UTF-8 bytes.
 */
public class SimpleCrypto {

    public static String deskripsi(String encrypted, String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // SHA-256 yields 32 bytes; copyOf keeps the first 16, which gives an AES-128 key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        // A wrong key usually leaves bad padding, so doFinal throws instead of returning text.
        return new String(cipher.doFinal(toBytes(encrypted)), StandardCharsets.UTF_8);
    }

    private static byte[] toBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex has an odd length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit gives -1 for any non-hex character, such as a space.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            // Two digits form one byte. For example, "a7" gives 10 << 4 | 7 = 167, which is stored
            // as -89.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
