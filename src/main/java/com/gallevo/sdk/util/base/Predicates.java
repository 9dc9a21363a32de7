/*
 * Holds an enum singleton predicate that returns false for every input, null included, and gives a
 * readable toString.
 */
package com.gallevo.sdk.util.base;

public final class Predicates {

    public enum AlwaysFalse implements Predicate<Object> {
        ALWAYS_FALSE {
            @Override
            public final boolean apply(Object o) {
                return false;
            }
        };

        public final String toString() {
            return "Predicates.alwaysFalse()";
        }
    }
}
