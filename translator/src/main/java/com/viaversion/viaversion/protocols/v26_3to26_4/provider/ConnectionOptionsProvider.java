/*
 * Platform hook that applies encryption and compression to a connection's inbound or outbound
 * side; both default methods do nothing, so NOOP changes nothing.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.provider;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.platform.providers.Provider;

/**
 * Provides a way to apply encryption and compression to the connection.
 */
public interface ConnectionOptionsProvider extends Provider {

    ConnectionOptionsProvider NOOP = new ConnectionOptionsProvider() {
    };

    /**
     * Bit flags OR'd into the options byte; 0x03 means both.
     */
    byte ENCRYPTION = 0x01;
    byte COMPRESSION = 0x02;

    default void applyInbound(UserConnection connection, byte options, int compressionThreshold) {
    }

    default void applyOutbound(UserConnection connection, byte options, int compressionThreshold) {
    }
}
