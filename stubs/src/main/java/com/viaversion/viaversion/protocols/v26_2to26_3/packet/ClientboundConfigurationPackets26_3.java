/* Stand-in for the host platform: the 26.3 configuration packets sent to the client, with the ones the translator names. */
package com.viaversion.viaversion.protocols.v26_2to26_3.packet;

import com.viaversion.viaversion.api.protocol.packet.State;

public enum ClientboundConfigurationPackets26_3 implements ClientboundPacket26_3 {
    FINISH_CONFIGURATION, REGISTRY_DATA, UPDATE_TAGS, TRANSFER;

    @Override
    public State state() {
        return State.CONFIGURATION;
    }
}
