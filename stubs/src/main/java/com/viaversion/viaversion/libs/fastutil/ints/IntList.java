/* Stand-in for the host platform: its name for fastutil's IntList, which does the work. */
package com.viaversion.viaversion.libs.fastutil.ints;

public interface IntList extends it.unimi.dsi.fastutil.ints.IntList {
}
