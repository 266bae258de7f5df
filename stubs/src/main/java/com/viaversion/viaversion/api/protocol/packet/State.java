/* Stand-in for the host platform: the connection states that the translator handles. */
package com.viaversion.viaversion.api.protocol.packet;

public enum State {
    LOGIN, CONFIGURATION, PLAY
}
