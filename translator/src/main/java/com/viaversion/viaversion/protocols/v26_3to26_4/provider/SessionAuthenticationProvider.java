/*
 * Lets a platform redirect session checks for a connection, given the server and session hashes,
 * and report whether it can.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.provider;

import com.viaversion.viaversion.api.connection.UserConnection;
import com.viaversion.viaversion.api.platform.providers.Provider;

/**
 * Provides a way to redirect session checks.
 */
public interface SessionAuthenticationProvider extends Provider {

    /**
     * Reports false and throws on any redirect attempt, so callers should test isSupported first.
     */
    SessionAuthenticationProvider UNSUPPORTED = new SessionAuthenticationProvider() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public void redirectSessionCheck(final UserConnection connection, final String serverHash, final String sessionHash) {
            throw new UnsupportedOperationException();
        }
    };

    boolean isSupported();

    void redirectSessionCheck(UserConnection connection, String serverHash, String sessionHash);
}
