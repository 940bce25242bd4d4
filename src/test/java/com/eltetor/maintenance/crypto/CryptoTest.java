/*
 * Checks both encryptors by decrypting their Base64 output with the standard JCE ciphers: AES with
 * the same 16-byte key, and RSA with the private half of a key pair made for the test.
 */
package com.eltetor.maintenance.crypto;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoTest {

    @Test
    public void aesGivesStandardBase64OfAesEcbPkcs5() throws Exception {
        String key = "0123456789abcdef";
        // The plaintext holds non-ASCII characters, so the round trip also shows that the text is
        // encoded as UTF-8.
        String sealed = AesEncryptor.encryptAesBase64("pass word 密码", key);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("pass word 密码", new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
    }

    @Test(expected = RuntimeException.class)
    public void aesRefusesAKeyThatIsNot16Bytes() {
        // The key is 9 bytes long, so an unchecked RuntimeException is expected.
        AesEncryptor.encryptAesBase64("x", "short key");
    }

    @Test
    public void rsaEncryptsForTheBase64PublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key is handed over as Base64 of its standard encoded form, which is the shape
        // encryptRsa is given.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        String sealed = RsaEncryptor.encryptRsa("k3yOfSixteenChrs", publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("k3yOfSixteenChrs", new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
    }
}
