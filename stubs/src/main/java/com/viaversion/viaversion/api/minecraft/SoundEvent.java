/* Stand-in for the host platform: a sound given directly by identifier, with an optional fixed range. */
package com.viaversion.viaversion.api.minecraft;

public record SoundEvent(String identifier, Float fixedRange) {
}
