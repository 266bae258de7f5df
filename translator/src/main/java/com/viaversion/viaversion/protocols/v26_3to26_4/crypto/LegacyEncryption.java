/*
 * The key exchange of logins before 26.4: an RSA key pair whose public key goes in the request,
 * a random challenge, an AES secret sent back RSA-encrypted, the server hash used for session
 * joins and the AES/CFB8 stream ciphers keyed (and seeded) with that secret.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LegacyEncryption {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    private LegacyEncryption() {
    }

    public static KeyPair createKeyPair() {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, RANDOM);
            return generator.generateKeyPair();
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] createChallenge() {
        final byte[] challenge = new byte[4];
        RANDOM.nextBytes(challenge);
        return challenge;
    }

    public static SecretKey createSecretKey() throws GeneralSecurityException {
        final KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128, RANDOM);
        return generator.generateKey();
    }

    public static PublicKey decodePublicKey(final byte[] encoded) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static SecretKey decodeSecretKey(final byte[] encoded) {
        return new SecretKeySpec(encoded, "AES");
    }

    public static byte[] encrypt(final PublicKey key, final byte[] data) throws GeneralSecurityException {
        return rsa(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(final PrivateKey key, final byte[] data) throws GeneralSecurityException {
        return rsa(Cipher.DECRYPT_MODE, key, data);
    }

    /**
     * SHA-1 of the server id, the secret and the public key, as a signed hexadecimal number.
     */
    public static String serverHash(final String serverId, final PublicKey publicKey, final SecretKey secretKey) throws GeneralSecurityException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(serverId.getBytes(StandardCharsets.ISO_8859_1));
        digest.update(secretKey.getEncoded());
        digest.update(publicKey.getEncoded());
        return new BigInteger(digest.digest()).toString(16);
    }

    public static Cipher cipher(final int opMode, final SecretKey key) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(opMode, key, new IvParameterSpec(key.getEncoded()));
        return cipher;
    }

    private static byte[] rsa(final int opMode, final Key key, final byte[] data) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(opMode, key);
        return cipher.doFinal(data);
    }
}
