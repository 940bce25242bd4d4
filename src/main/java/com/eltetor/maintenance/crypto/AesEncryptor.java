/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding under a 16-byte key:
 * encryptAesBase64 turns text and key into UTF-8 bytes, encryptAes runs the cipher, and
 * Base64Codec turns the ciphertext into text.
 */
package com.eltetor.maintenance.crypto;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    /***
     * AES加密
     *
     * @param content  待加密内容
     * @param aeskey   密钥
     * @return 密文
     */
    private static byte[] encryptAes(byte[] content, byte[] aeskey) {
        // The key is the UTF-8 encoding of the caller's string, so it must come to exactly 16
        // bytes; 16 ASCII characters pass, but any non-ASCII character takes several bytes.
        if (aeskey == null || aeskey.length != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        } else {
            try {
                byte[] encodeFormat = new SecretKeySpec(aeskey, "AES").getEncoded();

                SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // Padding always adds 1 to 16 bytes, so 16 bytes of input yield 32 bytes of
                // ciphertext, which become 44 Base64 characters.
                return cipher.doFinal(content);
            } catch (Exception e) {
                throw new RuntimeException("encrypt fail!", e);
            }
        }
    }

    /***
     * AES加密
     */
    public static String encryptAesBase64(String json, String key) {
        try {
            byte[] content = encryptAes(json.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return new String(Base64Codec.encode(content));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("encrypt fail!", e);
        }
    }
}
