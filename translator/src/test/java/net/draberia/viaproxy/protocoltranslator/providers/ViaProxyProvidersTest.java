package net.draberia.viaproxy.protocoltranslator.providers;

import static com.viaversion.viabackwards.protocol.v26_4to26_3.TestConnection.BACKWARDS;
import static com.viaversion.viabackwards.protocol.v26_4to26_3.TestConnection.FORWARD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.viaversion.viabackwards.protocol.v26_4to26_3.TestConnection;
import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;
import com.viaversion.viaversion.api.type.Types;
import com.viaversion.viaversion.protocols.base.ClientboundLoginPackets;
import com.viaversion.viaversion.protocols.base.ServerboundLoginPackets;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.LegacyEncryption;
import com.viaversion.viaversion.protocols.v26_3to26_4.crypto.SessionKeys26_4;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.ConnectionOptionsProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.KeyExchangeProvider;
import com.viaversion.viaversion.protocols.v26_3to26_4.provider.LegacyKeyExchangeProvider;

import java.util.List;

import javax.crypto.Cipher;

import net.draberia.netminecraft.constants.MCPipeline;
import net.draberia.netminecraft.netty.crypto.AESEncryption;
import net.draberia.vialegacy.api.LegacyProtocolVersion;
import net.draberia.vialegacy.protocol.release.r1_6_4tor1_7_2_5.storage.ProtocolMetadataStorage;
import net.draberia.viaproxy.proxy.external_interface.ExternalInterface;
import net.draberia.viaproxy.proxy.session.ProxyConnection;

import org.junit.jupiter.api.Test;

class ViaProxyProvidersTest {

    private final ViaProxyConnectionOptionsProvider options = new ViaProxyConnectionOptionsProvider();

    @Test
    void connectionOptionsGoInboundThenOutbound() throws Exception {
        final TestConnection client = new TestConnection(BACKWARDS, true);
        final ProxyConnection proxyConnection = new ProxyConnection(client.user, ProtocolVersion.v26_4);
        final var key = LegacyEncryption.createSecretKey();
        final AESEncryption encryption = new AESEncryption(LegacyEncryption.cipher(Cipher.DECRYPT_MODE, key), LegacyEncryption.cipher(Cipher.ENCRYPT_MODE, key));
        proxyConnection.setPendingEncryption(encryption);

        options.applyInbound(client.user, (byte) 3, 0);
        assertEquals(encryption, client.channel.attr(MCPipeline.INBOUND_ENCRYPTION_ATTRIBUTE_KEY).get());
        assertEquals(0, client.channel.attr(MCPipeline.INBOUND_COMPRESSION_THRESHOLD_ATTRIBUTE_KEY).get());
        assertNull(client.channel.attr(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY).get());

        options.applyOutbound(client.user, (byte) 3, 0);
        assertEquals(encryption, client.channel.attr(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY).get());
        assertEquals(0, client.channel.attr(MCPipeline.COMPRESSION_THRESHOLD_ATTRIBUTE_KEY).get());
        assertNull(client.channel.attr(MCPipeline.INBOUND_ENCRYPTION_ATTRIBUTE_KEY).get());
        assertNull(client.channel.attr(MCPipeline.INBOUND_COMPRESSION_THRESHOLD_ATTRIBUTE_KEY).get());
        assertNull(proxyConnection.getPendingEncryption());

        assertEquals("Encryption not initialized", assertThrows(NullPointerException.class, () -> options.applyOutbound(client.user, (byte) 1, 0)).getMessage());
        assertEquals("Compression not initialized", assertThrows(IllegalStateException.class, () -> options.applyInbound(client.user, (byte) 2, -1)).getMessage());
    }

    @Test
    void keyExchangeJoinsKeepsPendingEncryptionAndResponds() {
        final TestConnection client = new TestConnection(BACKWARDS, true);
        final ProxyConnection proxyConnection = new ProxyConnection(client.user, ProtocolVersion.v26_4);
        Via.getManager().getProviders().use(KeyExchangeProvider.class, new ViaProxyKeyExchangeProvider());
        Via.getManager().getProviders().use(ConnectionOptionsProvider.class, options);
        client.receive(Direction.SERVERBOUND, ServerboundLoginPackets.HELLO, buf -> Types.STRING.write(buf, "alice"));
        final int joins = ExternalInterface.joins().size();
        client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, buf -> {
            buf.writeLong(1);
            Types.STRING.write(buf, "server");
            Types.BYTE_ARRAY_PRIMITIVE.write(buf, SessionKeys26_4.createKeyPair().getPublic().getEncoded());
            buf.writeBoolean(true);
        });

        assertEquals(proxyConnection, ExternalInterface.joins().get(joins).proxyConnection());
        assertEquals(40, ExternalInterface.joins().get(joins).serverIdHash().length());
        final AESEncryption pending = proxyConnection.getPendingEncryption();
        assertNotNull(pending);
        assertTrue(client.last().is(ServerboundLoginPackets.ENCRYPTION_KEY));

        // The server's APPLY_OPTIONS then installs the pending encryption.
        client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.APPLY_OPTIONS, buf -> buf.writeByte(1));
        assertEquals(pending, client.channel.attr(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY).get());
    }

    @Test
    void legacyKeyExchangeJoinsAndEncryptsByServerVersion() {
        for (final ProtocolVersion version : List.of(ProtocolVersion.v1_7_2, LegacyProtocolVersion.r1_6_4)) {
            for (final boolean metadataAuthenticate : new boolean[]{true, false}) {
                final TestConnection client = new TestConnection(FORWARD, true);
                final ProxyConnection proxyConnection = new ProxyConnection(client.user, version);
                final ProtocolMetadataStorage metadata = new ProtocolMetadataStorage();
                metadata.setAuthenticate(metadataAuthenticate);
                client.user.put(metadata);
                Via.getManager().getProviders().use(LegacyKeyExchangeProvider.class, new ViaProxyLegacyKeyExchangeProvider());
                final int joins = ExternalInterface.joins().size();
                client.receive(Direction.CLIENTBOUND, ClientboundLoginPackets.KEY, buf -> {
                    Types.STRING.write(buf, "");
                    Types.BYTE_ARRAY_PRIMITIVE.write(buf, LegacyEncryption.createKeyPair().getPublic().getEncoded());
                    Types.BYTE_ARRAY_PRIMITIVE.write(buf, new byte[4]);
                    buf.writeBoolean(true);
                });

                final boolean legacy = version == LegacyProtocolVersion.r1_6_4;
                assertEquals(legacy && !metadataAuthenticate ? 0 : 1, ExternalInterface.joins().size() - joins);
                assertTrue(client.last().is(ServerboundLoginPackets.ENCRYPTION_KEY));
                assertEquals(legacy, client.channel.attr(MCPipeline.ENCRYPTION_ATTRIBUTE_KEY).get() == null);
                assertEquals(legacy, proxyConnection.getKeyForPreNettyEncryption() != null);
            }
        }
    }
}
