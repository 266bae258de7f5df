/* Stand-in for the host platform: base of the per-connection state that a protocol keeps. */
package com.viaversion.viaversion.connection;

public abstract class ProtocolStorablesBase {
}
