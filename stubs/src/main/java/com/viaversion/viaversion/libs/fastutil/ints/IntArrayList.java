/* Stand-in for the host platform: its name for fastutil's IntArrayList, which does the work. */
package com.viaversion.viaversion.libs.fastutil.ints;

public class IntArrayList extends it.unimi.dsi.fastutil.ints.IntArrayList implements IntList {

    public IntArrayList(final int capacity) {
        super(capacity);
    }
}
