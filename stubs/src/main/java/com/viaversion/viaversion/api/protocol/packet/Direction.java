/* Stand-in for the host platform: the two directions a packet travels. */
package com.viaversion.viaversion.api.protocol.packet;

public enum Direction {
    CLIENTBOUND, SERVERBOUND
}
