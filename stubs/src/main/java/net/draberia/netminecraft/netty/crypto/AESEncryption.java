/* Stand-in for the proxy's network library: a decrypting and an encrypting AES/CFB8 cipher. */
package net.draberia.netminecraft.netty.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class AESEncryption {

    private final Cipher decryptCipher;
    private final Cipher encryptCipher;

    public AESEncryption(final Cipher decryptCipher, final Cipher encryptCipher) {
        this.decryptCipher = decryptCipher;
        this.encryptCipher = encryptCipher;
    }

    /**
     * Both ciphers from the shared secret, which is also the IV.
     */
    public AESEncryption(final SecretKey key) throws GeneralSecurityException {
        this(cipher(Cipher.DECRYPT_MODE, key), cipher(Cipher.ENCRYPT_MODE, key));
    }

    private static Cipher cipher(final int mode, final SecretKey key) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(key.getEncoded()));
        return cipher;
    }

    public byte[] decrypt(final byte[] data) {
        return decryptCipher.update(data);
    }

    public byte[] encrypt(final byte[] data) {
        return encryptCipher.update(data);
    }
}
