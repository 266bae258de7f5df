/* Stand-in for the host platform: its name for fastutil's Int2IntOpenHashMap, which does the work. */
package com.viaversion.viaversion.libs.fastutil.ints;

public class Int2IntOpenHashMap extends it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap implements Int2IntMap {
}
