/*
 * Static helpers with no shared mutable state: a guard that throws unless the calling thread runs
 * the main looper, and a copy of any collection into a fresh ArrayList.
 */
package com.bumptech.glide.b;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class a {

    private static final char[] ano = new char[64];
    private static final char[] anp = new char[40];

    private static final char[] ann = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Throws IllegalArgumentException whenever the caller's looper is not the main looper.
     */
    public static void iZ() {
        // Looper.myLooper() returns null on a thread that has no looper, and null never equals the
        // main looper, so such threads throw too.
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    /**
     * Copies into a new list presized to the collection, so later changes to the source don't
     * show; a null collection throws.
     */
    public static <T> List<T> e(Collection<T> collection) {
        // Presizing to the source size avoids regrowth while copying; an empty collection gives an
        // empty list.
        List<T> list = new ArrayList<T>(collection.size());
        for (T next : collection) {
            list.add(next);
        }
        return list;
    }

}
