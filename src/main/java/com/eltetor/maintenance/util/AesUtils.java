/*
 * Delegates encryption to AesEncryptor, so callers of this util need not use the crypto package
 * directly.
 */
package com.eltetor.maintenance.util;

import com.eltetor.maintenance.crypto.AesEncryptor;

public final class AesUtils {
    /**
     * AES/ECB/PKCS5 with Base64 output; throws a RuntimeException unless the key is 16 bytes.
     */
    public static String encrypt(String plain, String key) {
        return AesEncryptor.encryptAesBase64(plain, key);
    }
}
