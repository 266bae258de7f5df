/*
 * Creates X25519 key pairs and random salts, and from one key agreement derives two 16-byte AES
 * keys, a 32-byte integrity digest and a 40-character authentication string. All of these are
 * bound to both names, both public keys, the protocol version and the salt. Derivation is an
 * HKDF-like extract with HMAC-SHA256, keyed by the salt and a fixed constant, followed by one
 * expand block per label. Roles are fixed by ownServerSide, with "a" always the server and "b" the
 * client, so both ends compute the same values from their own side. The constructor derives both
 * IVs from the integrity digest, and the cipher methods pair each key with its IV as AES/CFB8.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.crypto;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.XECPublicKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives session keys from an X25519 key agreement using HMAC-SHA256 based key derivation,
 * and creates the AES/CFB8 ciphers for both directions.
 */
public final class SessionKeys26_4 {

    public static final String DEFAULT_SERVER_NAME = "server";

    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Three big-endian longs give a fixed 24-byte constant, which is appended after the 8-byte
     * salt to form the 32-byte extract key.
     */
    private static final byte[] HKDF_SALT = ByteBuffer.allocate(8 * 3).putLong(3195254534265565831L)
        .putLong(8302438179253405948L)
        .putLong(6794457759077931664L).array();
    /**
     * Delimits the fields of the integrity data and of the authentication data, none of which
     * carry a length prefix.
     */
    private static final byte SEPARATOR = 0x2B;
    /**
     * Indexed by a 5-bit group value, so 0 maps to '0' and 31 maps to 'V'.
     */
    private static final char[] BASE_32_HEX = "0123456789ABCDEFGHIJKLMNOPQRSTUV".toCharArray();
    private final SecretKey serverToClientKey;
    private final SecretKey clientToServerKey;
    private final byte[] integrityDigest;
    private final String authenticationDigest;
    private final IvParameterSpec serverToClientIv;
    private final IvParameterSpec clientToServerIv;

    private SessionKeys26_4(
        final SecretKey serverToClientKey,
        final SecretKey clientToServerKey,
        final byte[] integrityDigest,
        final String authenticationDigest
    ) {
        this.serverToClientKey = serverToClientKey;
        this.clientToServerKey = clientToServerKey;
        this.integrityDigest = integrityDigest;
        this.authenticationDigest = authenticationDigest;

        // Both IVs come from a Random seeded with the hash of the integrity digest
        final Random ivRandom = new Random(Arrays.hashCode(integrityDigest));
        // The order of the two nextBytes calls decides which IV each direction gets, so both ends
        // must draw them in this order. java.util.Random yields the same sequence for the same
        // seed on any JVM.
        final byte[] serverToClientIv = new byte[16];
        final byte[] clientToServerIv = new byte[16];
        ivRandom.nextBytes(serverToClientIv);
        ivRandom.nextBytes(clientToServerIv);
        this.serverToClientIv = new IvParameterSpec(serverToClientIv);
        this.clientToServerIv = new IvParameterSpec(clientToServerIv);
    }

    /**
     * Any failure to obtain or initialize an XDH generator is rethrown as an unchecked exception.
     */
    public static KeyPair createKeyPair() {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("XDH");
            generator.initialize(NamedParameterSpec.X25519, RANDOM);
            return generator.generateKeyPair();
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whichever side creates the salt, both ends must pass the same value to create.
     */
    public static long createSalt() {
        return RANDOM.nextLong();
    }

    /**
     * Expects the X.509 encoding that getEncoded produces for XDH public keys, which is the same
     * form hashed into the digests below.
     */
    public static PublicKey decodePublicKey(final byte[] encoded) throws GeneralSecurityException {
        final PublicKey key = KeyFactory.getInstance("XDH").generatePublic(new X509EncodedKeySpec(encoded));
        // Only X25519 keys are accepted
        if (key instanceof XECPublicKey xecKey && xecKey.getParams() instanceof NamedParameterSpec params
            && params.getName().equals(NamedParameterSpec.X25519.getName())) {
            return key;
        } else {
            throw new GeneralSecurityException("Wrong curve parameters");
        }
    }

    /**
     * Example with ownServerSide false, ownName "cli", peerName "srv" and protocolVersion 775:
     * serverName is "srv", authParams is "a=srv;b=cli" and connectionParams is
     * "a=srv;b=cli;protocol=775". These are the same strings the server builds from its own side.
     */
    public static SessionKeys26_4 create(
        final boolean ownServerSide,
        final KeyPair ownKeyPair,
        final String ownName,
        final PublicKey peerKey,
        final String peerName,
        final int protocolVersion,
        final long salt,
        final boolean authenticate
    ) throws GeneralSecurityException {
        final PublicKey serverKey = ownServerSide ? ownKeyPair.getPublic() : peerKey;
        final PublicKey clientKey = ownServerSide ? peerKey : ownKeyPair.getPublic();
        final String serverName = ownServerSide ? ownName : peerName;
        final String clientName = ownServerSide ? peerName : ownName;
        final String authParams = "a=" + serverName + ";b=" + clientName;
        final String connectionParams = authParams + ";protocol=" + protocolVersion;
        final KeyAgreement keyAgreement = KeyAgreement.getInstance("XDH");
        keyAgreement.init(ownKeyPair.getPrivate(), NamedParameterSpec.X25519);
        // doPhase with lastPhase true completes the two-party agreement, and each end gets the
        // same secret from its own private key and the other's public key.
        keyAgreement.doPhase(peerKey, true);
        final byte[] sharedSecret = keyAgreement.generateSecret();
        // Extract step: the HMAC key is the 8-byte big-endian salt followed by the 24-byte
        // constant, the message is the shared secret, and the result is a 32-byte pseudorandom
        // key.
        final byte[] pseudoRandomKey = hmac(
            concat(ByteBuffer.allocate(8).putLong(salt).array(), HKDF_SALT),
            sharedSecret
        );
        // Since "a" is the server, "a_to_b" yields the server-to-client key. The two traffic keys
        // also bind the protocol version, while the authentication and integrity keys below use
        // authParams only.
        final SecretKey serverToClientKey = new SecretKeySpec(
            expand(pseudoRandomKey, "a_to_b;" + connectionParams, 16),
            "AES"
        );
        final SecretKey clientToServerKey = new SecretKeySpec(
            expand(pseudoRandomKey, "b_to_a;" + connectionParams, 16),
            "AES"
        );
        final byte[] authenticationKey = expand(pseudoRandomKey, "authenticate;" + authParams, 32);
        final byte[] integrityKey = expand(pseudoRandomKey, "verify;" + authParams, 32);
        // Layout: 4-byte version, separator, 8-byte salt, separator, flag byte, separator, server
        // name, separator, server key, separator, client name, separator, client key. Names are
        // written as UTF-8 and keys in encoded form.
        final ByteArrayOutputStream integrityData = new ByteArrayOutputStream();
        integrityData.writeBytes(ByteBuffer.allocate(4).putInt(protocolVersion).array());
        integrityData.write(SEPARATOR);
        integrityData.writeBytes(ByteBuffer.allocate(8).putLong(salt).array());
        integrityData.write(SEPARATOR);
        // The flag is 1 when authenticate is true and 2 when it is false.
        integrityData.write(authenticate ? 1 : 2);
        integrityData.write(SEPARATOR);
        writePeer(integrityData, serverName, serverKey);
        integrityData.write(SEPARATOR);
        writePeer(integrityData, clientName, clientKey);
        final byte[] integrityDigest = hmac(integrityKey, integrityData.toByteArray());
        // The data covers only the two encoded keys, but the HMAC key comes from the pseudorandom
        // key, which already depends on the salt and both names.
        final byte[] authenticationDigest = hmac(
            authenticationKey,
            concat(serverKey.getEncoded(), new byte[]{SEPARATOR}, clientKey.getEncoded())
        );
        return new SessionKeys26_4(
            serverToClientKey,
            clientToServerKey,
            integrityDigest,
            base32Hex(Arrays.copyOf(authenticationDigest, 25))
        );
    }

    public byte[] integrityDigest() {
        // Returns a copy so callers cannot alter the stored digest.
        return this.integrityDigest.clone();
    }

    public String authenticationDigest() {
        return this.authenticationDigest;
    }

    /**
     * The server encrypts and the client decrypts with this key and IV, so opMode must match the
     * caller's role. serverboundCipher works the same way in the other direction.
     */
    public Cipher clientboundCipher(final int opMode) throws GeneralSecurityException {
        return cipher(opMode, this.serverToClientKey, this.serverToClientIv);
    }

    public Cipher serverboundCipher(final int opMode) throws GeneralSecurityException {
        return cipher(opMode, this.clientToServerKey, this.clientToServerIv);
    }

    /**
     * Each call returns a fresh Cipher with its own state, so each direction and mode needs its
     * own instance.
     */
    private static Cipher cipher(final int opMode, final SecretKey key, final IvParameterSpec iv)
        throws GeneralSecurityException {
        // CFB8 with no padding turns each input byte into one output byte, so update returns as
        // many bytes as it was given and holds none back.
        final Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(opMode, key, iv);
        return cipher;
    }

    private static void writePeer(final ByteArrayOutputStream output, final String name, final PublicKey key) {
        output.writeBytes(name.getBytes(StandardCharsets.UTF_8));
        output.write(SEPARATOR);
        output.writeBytes(key.getEncoded());
    }

    /**
     * A single HKDF expand block: the HMAC of the info bytes followed by 0x01, truncated to
     * length. One block caps length at 32; for example, 16 keeps the first 16 of the 32 bytes.
     */
    private static byte[] expand(final byte[] pseudoRandomKey, final String info, final int length) throws GeneralSecurityException {
        return Arrays.copyOf(hmac(pseudoRandomKey, concat(info.getBytes(StandardCharsets.UTF_8), new byte[]{0x01})), length);
    }

    private static byte[] hmac(final byte[] key, final byte[] data) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private static byte[] concat(final byte[]... arrays) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (final byte[] array : arrays) {
            output.writeBytes(array);
        }
        return output.toByteArray();
    }

    /**
     * Each 5-byte group is packed into a 40-bit value and emitted as eight 5-bit characters,
     * starting from the top bits. For example, bytes 00 00 00 00 01 give "00000001". data.length
     * must be a multiple of 5, or the inner loop indexes past the end of the array.
     */
    private static String base32Hex(final byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 8 / 5);
        for (int i = 0; i < data.length; i += 5) {
            long buffer = 0;
            for (int j = 0; j < 5; j++) {
                // Masking with 0xFFL stops negative bytes from sign-extending into the higher
                // bits.
                buffer = (buffer << 8) | (data[i + j] & 0xFFL);
            }
            for (int shift = 35; shift >= 0; shift -= 5) {
                builder.append(BASE_32_HEX[(int) ((buffer >> shift) & 0x1F)]);
            }
        }
        return builder.toString();
    }
}
