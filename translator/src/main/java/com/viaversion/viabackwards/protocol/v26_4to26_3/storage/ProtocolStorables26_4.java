/*
 * Holds per-connection state as plain fields for one connection: compression settings, login
 * username, a pending key exchange, and flags for a cipher swap, outbound compression and a sent
 * mod list. It also keeps a jukebox container id. Each getter returns the last value given to its
 * setter. The class enforces no order between setters and checks no values, so callers must keep
 * these fields consistent with each other.
 */
package com.viaversion.viabackwards.protocol.v26_4to26_3.storage;

import com.viaversion.viaversion.connection.ProtocolStorablesBase;

import java.security.PublicKey;

import org.checkerframework.checker.nullness.qual.Nullable;

public final class ProtocolStorables26_4 extends ProtocolStorablesBase {
    /**
     * Starts at -1 and stays -1 until setCompressionThreshold is called; later values are stored
     * with no range check.
     */
    private int compressionThreshold = -1;
    private boolean compressedLoginAcknowledgement;
    private boolean pendingOutboundCompression;

    /**
     * Null until setUsername is called, which is why the getter is marked nullable.
     */
    private String username;

    /**
     * Null until set, and setKeyExchange accepts null, so a stored exchange can be cleared again.
     */
    private KeyExchange keyExchange;
    private boolean pendingCipherSwap;
    private boolean modListSent;

    public @Nullable String username() {
        return this.username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public @Nullable KeyExchange keyExchange() {
        return this.keyExchange;
    }

    public void setKeyExchange(final @Nullable KeyExchange keyExchange) {
        this.keyExchange = keyExchange;
    }

    public boolean pendingCipherSwap() {
        return this.pendingCipherSwap;
    }

    public void setPendingCipherSwap(final boolean pendingCipherSwap) {
        this.pendingCipherSwap = pendingCipherSwap;
    }

    public int compressionThreshold() {
        return this.compressionThreshold;
    }

    public void setCompressionThreshold(final int compressionThreshold) {
        this.compressionThreshold = compressionThreshold;
    }

    public boolean compressedLoginAcknowledgement() {
        return this.compressedLoginAcknowledgement;
    }

    public void setCompressedLoginAcknowledgement(final boolean compressedLoginAcknowledgement) {
        this.compressedLoginAcknowledgement = compressedLoginAcknowledgement;
    }

    public boolean pendingOutboundCompression() {
        return this.pendingOutboundCompression;
    }

    public void setPendingOutboundCompression(final boolean pendingOutboundCompression) {
        this.pendingOutboundCompression = pendingOutboundCompression;
    }

    public boolean modListSent() {
        return this.modListSent;
    }

    public void setModListSent(final boolean modListSent) {
        this.modListSent = modListSent;
    }

    /**
     * As a record, equals and hashCode compare challenge by array identity rather than by content,
     * and the accessor returns the same array, so a change to its bytes is seen by every holder.
     */
    public record KeyExchange(long salt, String serverId, PublicKey serverKey, boolean shouldAuthenticate, byte[] challenge) {
    }

    /**
     * Starts at -1, like compressionThreshold, until a setter call replaces it.
     */
    private int jukeboxContainerId = -1;

    public int jukeboxContainerId() {
        return this.jukeboxContainerId;
    }

    public void setJukeboxContainerId(final int jukeboxContainerId) {
        this.jukeboxContainerId = jukeboxContainerId;
    }
}
