/* Stand-in for the host platform: a vector of three doubles. */
package com.viaversion.viaversion.api.minecraft;

public record Vector3d(double x, double y, double z) {
}
