/* Stand-in for the host platform: its name for fastutil's Int2IntMap, which does the work. */
package com.viaversion.viaversion.libs.fastutil.ints;

public interface Int2IntMap extends it.unimi.dsi.fastutil.ints.Int2IntMap {
}
