/* Stand-in for the host platform: the login packets sent to the server, with the ones the translator names. */
package com.viaversion.viaversion.protocols.base;

import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.ServerboundPacketType;

public enum ServerboundLoginPackets implements ServerboundPacketType {
    HELLO, ENCRYPTION_KEY, LOGIN_ACKNOWLEDGED, OPTIONS_APPLIED;

    @Override
    public State state() {
        return State.LOGIN;
    }
}
