/*
 * Stand-in for the host platform: a game version with its protocol number, ordered by release
 * rather than by number. The numbers of 26.3 and 26.4 are this stand-in's own.
 */
package com.viaversion.viaversion.api.protocol.version;

public class ProtocolVersion {

    public static final ProtocolVersion v1_7_2 = new ProtocolVersion(100, 4, "1.7.2");
    public static final ProtocolVersion v1_20_2 = new ProtocolVersion(200, 764, "1.20.2");
    public static final ProtocolVersion v26_3 = new ProtocolVersion(300, 2603, "26.3");
    public static final ProtocolVersion v26_4 = new ProtocolVersion(301, 2604, "26.4");

    private final int releaseOrder;
    private final int version;
    private final String name;

    protected ProtocolVersion(final int releaseOrder, final int version, final String name) {
        this.releaseOrder = releaseOrder;
        this.version = version;
        this.name = name;
    }

    public int getOriginalVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public boolean newerThanOrEqualTo(final ProtocolVersion other) {
        return releaseOrder >= other.releaseOrder;
    }

    public boolean olderThanOrEqualTo(final ProtocolVersion other) {
        return releaseOrder <= other.releaseOrder;
    }

    @Override
    public String toString() {
        return name;
    }
}
