/*
 * Parses the PKCS#8 bytes into an RSA key and runs the data through a new Cipher on every call.
 * Malformed key bytes throw from generatePrivate, and input longer than the key's modulus makes
 * doFinal throw.
 */
package app.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoHelper {

    /**
     * Decrypts RSA data (PKCS#1 padding) with a PKCS#8-encoded private key.
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
