/*
 * Stand-in for the host platform: the types that differ between versions. Particles are read by
 * identifier: the block-state particles carry one VarInt, all others none in this stand-in. The
 * identifiers come from the mapping data, which sets them when it loads.
 */
package com.viaversion.viaversion.api.type.types.version;

import com.viaversion.viaversion.api.minecraft.Particle;
import com.viaversion.viaversion.api.type.Type;
import com.viaversion.viaversion.api.type.Types;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Set;

public final class VersionedTypesHolder {

    private static final Set<String> BLOCK_STATE_PARTICLES = Set.of("minecraft:block", "minecraft:block_marker", "minecraft:falling_dust", "minecraft:dust_pillar");
    private final String version;
    private List<String> particleIdentifiers = List.of();
    private final Type<Particle> particle = new Type<>() {
        @Override
        public Particle read(final ByteBuf buffer) {
            final Particle particle = new Particle(Types.readVarInt(buffer));
            if (particle.id() < particleIdentifiers.size() && BLOCK_STATE_PARTICLES.contains(particleIdentifiers.get(particle.id()))) {
                particle.add(Types.VAR_INT, Types.readVarInt(buffer));
            }
            return particle;
        }

        @Override
        public void write(final ByteBuf buffer, final Particle value) {
            Types.writeVarInt(buffer, value.id());
            value.writeArguments(buffer);
        }
    };

    public VersionedTypesHolder(final String version) {
        this.version = version;
    }

    public String version() {
        return version;
    }

    public Type<Particle> particle() {
        return particle;
    }

    public void setParticleIdentifiers(final List<String> particleIdentifiers) {
        this.particleIdentifiers = particleIdentifiers;
    }
}
