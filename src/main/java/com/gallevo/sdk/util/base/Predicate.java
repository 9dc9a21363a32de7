/*
 * A single-method yes-or-no test on a value of type T.
 */
package com.gallevo.sdk.util.base;

public interface Predicate<T> {
    boolean apply(T t);
}
