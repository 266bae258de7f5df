/* Stand-in for the host platform: the configuration packets sent to the server, unchanged since 1.21.9 and so also those of 26.3. */
package com.viaversion.viaversion.protocols.v1_21_7to1_21_9.packet;

import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.protocols.v26_2to26_3.packet.ServerboundPacket26_3;

public enum ServerboundConfigurationPackets1_21_9 implements ServerboundPacket26_3 {
    FINISH_CONFIGURATION, CUSTOM_PAYLOAD;

    @Override
    public State state() {
        return State.CONFIGURATION;
    }
}
