/*
 * The 26.4 configuration packets sent by the server, with the ones the translator names. COMMANDS
 * has no 26.3 configuration counterpart.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.packet;

import com.viaversion.viaversion.api.protocol.packet.State;

public enum ClientboundConfigurationPackets26_4 implements ClientboundPacket26_4 {
    FINISH_CONFIGURATION, REGISTRY_DATA, UPDATE_TAGS, TRANSFER, COMMANDS;

    @Override
    public State state() {
        return State.CONFIGURATION;
    }
}
