/* Stand-in for the host platform: the versions, state and protocol pipeline of a connection. */
package com.viaversion.viaversion.api.connection;

import com.viaversion.viaversion.api.protocol.ProtocolPipeline;
import com.viaversion.viaversion.api.protocol.packet.State;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;

public final class ProtocolInfo {

    private final ProtocolPipeline pipeline;
    private ProtocolVersion protocolVersion = ProtocolVersion.v26_3;
    private ProtocolVersion serverProtocolVersion = ProtocolVersion.v26_4;
    private State state = State.LOGIN;

    ProtocolInfo(final UserConnection connection) {
        this.pipeline = new ProtocolPipeline(connection);
    }

    public ProtocolVersion protocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(final ProtocolVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public ProtocolVersion serverProtocolVersion() {
        return serverProtocolVersion;
    }

    public void setServerProtocolVersion(final ProtocolVersion serverProtocolVersion) {
        this.serverProtocolVersion = serverProtocolVersion;
    }

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public ProtocolPipeline getPipeline() {
        return pipeline;
    }
}
