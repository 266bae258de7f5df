/* Stand-in for the host platform: a service that the platform may replace. */
package com.viaversion.viaversion.api.platform.providers;

public interface Provider {
}
