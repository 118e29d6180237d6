// Stand-in for the platform interface com.android.internal.util.Predicate: Fresco 1.x calls it, and the
// Android framework of the Robolectric host (API 35) no longer carries it.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
