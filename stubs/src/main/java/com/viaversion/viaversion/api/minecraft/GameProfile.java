/* Stand-in for the host platform: the profile property sent at login. */
package com.viaversion.viaversion.api.minecraft;

public final class GameProfile {

    public record Property(String name, String value, String signature) {
    }
}
