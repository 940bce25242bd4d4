/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text, using PKCS#1 v1.5 padding,
 * and returns the ciphertext as Base64 text.
 */
package com.eltetor.maintenance.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {
    private static int keySize = 1024;

    /**
     * RSA加密
     *
     * @param source 原文
     * @param pubKey 公钥
     */
    public static String encryptRsa(String source, String pubKey) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(pubKey.getBytes()));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Input longer than the key's modulus length minus 11 bytes, 117 bytes for a 1024-bit key,
        // makes doFinal throw.
        return new String(Base64Codec.encodeBytes(cipher.doFinal(source.getBytes())), "UTF-8");
    }
}
