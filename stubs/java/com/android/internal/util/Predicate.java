/*
 * Stand-in for the platform's hidden Predicate interface, which Fresco 0.9.0 uses and which newer
 * Android versions (and so the host's platform jar) no longer hold.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
