/*
 * Rewrites the node tree of a COMMANDS packet: every node passes through, and each argument
 * node's type id is mapped through the protocol's argument type mappings and its properties and
 * suggestion type go through hooks that a protocol overrides. An argument type that has no mapped
 * counterpart is written as a quotable string argument instead.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.rewriter;

import com.viaversion.viaversion.api.data.FullMappings;
import com.viaversion.viaversion.api.protocol.Protocol;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;
import com.viaversion.viaversion.api.protocol.packet.PacketWrapper;
import com.viaversion.viaversion.api.type.Types;

public class CommandRewriter26_4<C extends ClientboundPacketType> {

    private static final int NODE_TYPE_MASK = 0x03;
    private static final int ARGUMENT_NODE = 2;
    private static final int HAS_REDIRECT = 0x08;
    private static final int HAS_SUGGESTION_TYPE = 0x10;

    protected final Protocol<C, ?, ?, ?> protocol;

    public CommandRewriter26_4(final Protocol<C, ?, ?, ?> protocol) {
        this.protocol = protocol;
    }

    public void handle1_19(final PacketWrapper wrapper) {
        final int size = wrapper.passthrough(Types.VAR_INT);
        for (int i = 0; i < size; i++) {
            final byte flags = wrapper.passthrough(Types.BYTE);
            wrapper.passthrough(Types.VAR_INT_ARRAY_PRIMITIVE); // Children
            if ((flags & HAS_REDIRECT) != 0) {
                wrapper.passthrough(Types.VAR_INT); // Redirect node
            }

            final int nodeType = flags & NODE_TYPE_MASK;
            if (nodeType == 1 || nodeType == ARGUMENT_NODE) {
                wrapper.passthrough(Types.STRING); // Name
            }

            if (nodeType == ARGUMENT_NODE) {
                final FullMappings mappings = argumentTypeMappings();
                final int argumentTypeId = wrapper.read(Types.VAR_INT);
                final String argumentType = mappings.identifier(argumentTypeId);
                final int mappedId = mappings.getNewId(argumentTypeId);
                if (argumentType == null || mappedId == -1) {
                    writeQuotableStringArgument(wrapper);
                } else {
                    wrapper.write(Types.VAR_INT, mappedId);
                    handleArgument(wrapper, argumentType);
                }

                if ((flags & HAS_SUGGESTION_TYPE) != 0) {
                    handleSuggestionType(wrapper);
                }
            }
        }

        wrapper.passthrough(Types.VAR_INT); // Root node
    }

    /**
     * Passes the properties of the argument types that have any.
     */
    public void handleArgument(final PacketWrapper wrapper, final String argumentType) {
        switch (argumentType) {
            case "brigadier:double", "brigadier:float", "brigadier:integer", "brigadier:long" -> {
                final byte flags = wrapper.passthrough(Types.BYTE);
                final boolean wide = argumentType.equals("brigadier:double") || argumentType.equals("brigadier:long");
                for (int bit = 1; bit <= 2; bit <<= 1) {
                    if ((flags & bit) != 0) {
                        if (wide) {
                            wrapper.passthrough(Types.LONG); // Min or max, as double or long bits
                        } else {
                            wrapper.passthrough(Types.INT); // Min or max, as float or int bits
                        }
                    }
                }
            }
            case "brigadier:string" -> wrapper.passthrough(Types.VAR_INT); // String kind
            case "minecraft:entity", "minecraft:score_holder" -> wrapper.passthrough(Types.BYTE); // Flags
            case "minecraft:time" -> wrapper.passthrough(Types.INT); // Minimum
            case "minecraft:resource_or_tag", "minecraft:resource_or_tag_key", "minecraft:resource",
                 "minecraft:resource_key" -> wrapper.passthrough(Types.STRING); // Registry
            default -> {
            }
        }
    }

    protected void handleSuggestionType(final PacketWrapper wrapper) {
        wrapper.passthrough(Types.STRING);
    }

    protected void writeQuotableStringArgument(final PacketWrapper wrapper) {
        wrapper.write(Types.VAR_INT, mappedArgumentTypeId("brigadier:string"));
        wrapper.write(Types.VAR_INT, 1); // Quotable phrase
    }

    protected int mappedArgumentTypeId(final String argumentType) {
        return argumentTypeMappings().mappedId(argumentType);
    }

    private FullMappings argumentTypeMappings() {
        return protocol.getMappingData().getArgumentTypeMappings();
    }
}
