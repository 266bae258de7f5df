/*
 * Converts traffic between a server speaking the 26.3 format and a client speaking 26.4. Only the
 * login key exchange is bridged here: client side, the 26.3 key request (server id, RSA public
 * key, challenge, should-authenticate) is answered through the registered
 * LegacyKeyExchangeProvider with a fresh AES secret; other packets keep their layout and are
 * mapped by name.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.platform.providers.ViaProviders;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypesProvider;
import com.viaversion.viaversion.api.protocol.packet.provider.SimplePacketTypesProvider;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ClientboundLoginPackets;
import com.viaversion.viaversion.protocols.v1_21_7to1_21_9.packet.ServerboundConfigurationPackets1_21_9;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundConfigurationPackets26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundPacket26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ClientboundPackets26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ServerboundPacket26_3;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ServerboundPackets26_3;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.LegacyEncryption;
import com.viaversion.viaversion.protocols.v26_3to26_4.data.MappingData26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundConfigurationPackets26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPacket26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.packet.ClientboundPackets26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.LegacyKeyExchangeProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.SessionAuthenticationProvider;
import com.viaversion.viaversion.util.ProtocolUtil;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.SecretKey;

public final class Protocol26_3To26_4 extends Protocol<ClientboundPacket26_3, ClientboundPacket26_4, ServerboundPacket26_3, ServerboundPacket26_3> {

    public static final MappingData26_4 MAPPINGS = new MappingData26_4();

    public Protocol26_3To26_4() {
        super(ClientboundPacket26_3.class, ClientboundPacket26_4.class, ServerboundPacket26_3.class, ServerboundPacket26_3.class);
    }

    @Override
    protected void registerPackets() {
        super.registerPackets();

        registerClientbound(State.LOGIN, ClientboundLoginPackets.KEY, this::handleLegacyEncryptionRequest);
    }

    /**
     * Client side, the request is swallowed and answered through the LegacyKeyExchangeProvider with
     * a new secret key and the challenge, both encrypted with the server's public key.
     */
    private void handleLegacyEncryptionRequest(final PacketWrapper wrapper) {
        final UserConnection user = wrapper.user();
        if (!user.isClientSide()) {
            return;
        }

        final String serverId = wrapper.read(Types.STRING);
        final byte[] publicKeyBytes = wrapper.read(Types.BYTE_ARRAY_PRIMITIVE);
        final byte[] challenge = wrapper.read(Types.BYTE_ARRAY_PRIMITIVE);
        final boolean shouldAuthenticate = wrapper.read(Types.BOOLEAN);
        wrapper.cancel();

        final LegacyKeyExchangeProvider.LegacyKeyExchange keyExchange;
        try {
            final PublicKey publicKey = LegacyEncryption.decodePublicKey(publicKeyBytes);
            final SecretKey secretKey = LegacyEncryption.createSecretKey();
            final String serverHash = LegacyEncryption.serverHash(serverId, publicKey, secretKey);
            keyExchange = new LegacyKeyExchangeProvider.LegacyKeyExchange(user, serverHash, secretKey,
                    LegacyEncryption.encrypt(publicKey, secretKey.getEncoded()), LegacyEncryption.encrypt(publicKey, challenge), shouldAuthenticate);
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("Failed to handle legacy encryption request", e);
        }
        Via.getManager().getProviders().get(LegacyKeyExchangeProvider.class).handleKeyExchange(user, keyExchange);
    }

    @Override
    public void register(final ViaProviders providers) {
        // Default providers: legacy key exchange and session redirects are unsupported.
        providers.register(LegacyKeyExchangeProvider.class, LegacyKeyExchangeProvider.UNSUPPORTED);
        providers.register(SessionAuthenticationProvider.class, SessionAuthenticationProvider.UNSUPPORTED);
    }

    @Override
    public MappingData26_4 getMappingData() {
        return MAPPINGS;
    }

    @Override
    protected PacketTypesProvider<ClientboundPacket26_3, ClientboundPacket26_4, ServerboundPacket26_3, ServerboundPacket26_3> createPacketTypesProvider() {
        return new SimplePacketTypesProvider<>(
                ProtocolUtil.packetTypeMap(unmappedClientboundPacketType, ClientboundPackets26_3.class, ClientboundConfigurationPackets26_3.class),
                ProtocolUtil.packetTypeMap(mappedClientboundPacketType, ClientboundPackets26_4.class, ClientboundConfigurationPackets26_4.class),
                ProtocolUtil.packetTypeMap(mappedServerboundPacketType, ServerboundPackets26_3.class, ServerboundConfigurationPackets1_21_9.class),
                ProtocolUtil.packetTypeMap(unmappedServerboundPacketType, ServerboundPackets26_3.class, ServerboundConfigurationPackets1_21_9.class)
        );
    }
}
