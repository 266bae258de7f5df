/* Stand-in for the host platform: the login packets sent to the client, with the ones the translator names. */
package com.viaversion.viaversion.protocols.base;

import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.packet.ClientboundPacketType;

public enum ClientboundLoginPackets implements ClientboundPacketType {
    LOGIN_DISCONNECT, KEY, LOGIN_FINISHED, SETUP_COMPRESSION, APPLY_OPTIONS;

    @Override
    public State state() {
        return State.LOGIN;
    }
}
