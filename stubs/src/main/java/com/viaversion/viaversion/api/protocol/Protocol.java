/*
 * Stand-in for the host platform: a protocol between two versions. Handlers are registered per
 * direction, state and unmapped packet id, with the type the packet leaves as (by default the
 * other side's type of the same name). transform runs the registered handlers in order; a packet
 * that nothing registers keeps its id, or takes the other side's id of the same name. A cancelled
 * packet throws CancelException so that it is not sent.
 */
package com.viaversion.viaversion.api.protocol;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.data.MappingDataBase;
import com.viaversion.viaversion.api.data.entity.EntityTracker;
import com.viaversion.viaversion.api.platform.providers.ViaProviders;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.Direction;
import com.viaversion.viaversion.api.protocol.packet.PacketHandler;
import com.viaversion.viaversion.api.protocol.packet.PacketType;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.protocol.packet.ServerboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypeMap;
import com.viaversion.viaversion.api.protocol.packet.provider.PacketTypesProvider;
import com.viaversion.viaversion.api.type.types.version.VersionedTypesHolder;
import com.viaversion.viaversion.connection.ProtocolStorablesBase;
import com.viaversion.viaversion.exception.CancelException;
import com.viaversion.viaversion.rewriter.RewriterBase;

import java.util.HashMap;
import java.util.Map;

public abstract class Protocol<C1 extends ClientboundPacketType, C2 extends ClientboundPacketType, S1 extends ServerboundPacketType, S2 extends ServerboundPacketType> {

    protected final Class<C1> unmappedClientboundPacketType;
    protected final Class<C2> mappedClientboundPacketType;
    protected final Class<S1> mappedServerboundPacketType;
    protected final Class<S2> unmappedServerboundPacketType;
    private final Map<String, Mapping> mappings = new HashMap<>();
    private PacketTypesProvider<C1, C2, S1, S2> packetTypesProvider;
    private boolean initialized;

    protected Protocol(final Class<C1> unmappedClientboundPacketType, final Class<C2> mappedClientboundPacketType, final Class<S1> mappedServerboundPacketType, final Class<S2> unmappedServerboundPacketType) {
        this.unmappedClientboundPacketType = unmappedClientboundPacketType;
        this.mappedClientboundPacketType = mappedClientboundPacketType;
        this.mappedServerboundPacketType = mappedServerboundPacketType;
        this.unmappedServerboundPacketType = unmappedServerboundPacketType;
    }

    /**
     * Loads the mapping data and registers the packets, once.
     */
    public final synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (getMappingData() != null) {
            getMappingData().load();
        }
        packetTypesProvider = createPacketTypesProvider();
        registerPackets();
    }

    /**
     * Registers the packets of the rewriters that the getters give.
     */
    protected void registerPackets() {
        for (final RewriterBase rewriter : new RewriterBase[]{getEntityRewriter(), getItemRewriter(), getBlockRewriter(), getRecipeRewriter(), getParticleRewriter(), getTagRewriter()}) {
            if (rewriter != null) {
                rewriter.register();
            }
        }
    }

    protected abstract PacketTypesProvider<C1, C2, S1, S2> createPacketTypesProvider();

    public PacketTypesProvider<C1, C2, S1, S2> getPacketTypesProvider() {
        return packetTypesProvider;
    }

    public void register(final ViaProviders providers) {
    }

    public ProtocolStorablesBase createStorables() {
        return null;
    }

    public void init(final UserConnection connection) {
    }

    protected void addEntityTracker(final UserConnection connection) {
        connection.addEntityTracker(getClass(), new EntityTracker());
    }

    /**
     * The stand-in keeps no item hashes.
     */
    protected void addItemHasher(final UserConnection connection) {
    }

    public boolean isBaseProtocol() {
        return false;
    }

    public MappingDataBase getMappingData() {
        return null;
    }

    public RewriterBase getEntityRewriter() {
        return null;
    }

    public RewriterBase getItemRewriter() {
        return null;
    }

    public RewriterBase getBlockRewriter() {
        return null;
    }

    public RewriterBase getRecipeRewriter() {
        return null;
    }

    public RewriterBase getParticleRewriter() {
        return null;
    }

    public RewriterBase getTagRewriter() {
        return null;
    }

    public VersionedTypesHolder types() {
        return null;
    }

    public VersionedTypesHolder mappedTypes() {
        return null;
    }

    public void registerClientbound(final C1 type, final PacketHandler handler) {
        register(type, type.state(), null, handler, false);
    }

    public void registerClientbound(final C1 type, final C2 mappedType, final PacketHandler handler) {
        register(type, type.state(), mappedType, handler, false);
    }

    public void registerClientbound(final State state, final ClientboundPacketType type, final PacketHandler handler) {
        register(type, state, null, handler, false);
    }

    public void registerServerbound(final State state, final ServerboundPacketType type, final PacketHandler handler) {
        register(type, state, null, handler, false);
    }

    public void appendClientbound(final C1 type, final PacketHandler handler) {
        register(type, type.state(), null, handler, true);
    }

    public void appendServerbound(final S2 type, final PacketHandler handler) {
        register(type, type.state(), null, handler, true);
    }

    public void replaceClientbound(final C1 type, final PacketHandler handler) {
        register(type, type.state(), null, handler, false);
    }

    public void cancelClientbound(final C1 type) {
        register(type, type.state(), null, PacketWrapper::cancel, false);
    }

    private void register(final PacketType type, final State state, final PacketType mappedType, final PacketHandler handler, final boolean append) {
        final String key = key(type.direction(), state, type.getId());
        final Mapping existing = mappings.get(key);
        final PacketType mapped = mappedType != null ? mappedType : existing != null ? existing.mappedType : sameName(type.direction(), state, type.getName(), type);
        mappings.put(key, new Mapping(mapped, append && existing != null ? existing.handler.then(handler) : handler));
    }

    public void transform(final Direction direction, final State state, final PacketWrapper wrapper) {
        final Mapping mapping = mappings.get(key(direction, state, wrapper.getId()));
        if (mapping != null) {
            wrapper.setPacketType(mapping.mappedType);
            mapping.handler.handle(wrapper);
        } else {
            final PacketTypeMap<?> unmapped = (direction == Direction.CLIENTBOUND ? packetTypesProvider.unmappedClientboundPacketTypes() : packetTypesProvider.unmappedServerboundPacketTypes()).get(state);
            final PacketType type = unmapped != null ? unmapped.typeById(wrapper.getId()) : null;
            if (type != null) {
                wrapper.setPacketType(sameName(direction, state, type.getName(), type));
            }
        }
        if (wrapper.isCancelled()) {
            throw new CancelException();
        }
    }

    private PacketType sameName(final Direction direction, final State state, final String name, final PacketType fallback) {
        final PacketTypeMap<?> mapped = (direction == Direction.CLIENTBOUND ? packetTypesProvider.mappedClientboundPacketTypes() : packetTypesProvider.mappedServerboundPacketTypes()).get(state);
        final PacketType type = mapped != null ? mapped.typeByName(name) : null;
        return type != null ? type : fallback;
    }

    private static String key(final Direction direction, final State state, final int id) {
        return direction + "/" + state + "/" + id;
    }

    private record Mapping(PacketType mappedType, PacketHandler handler) {
    }
}
