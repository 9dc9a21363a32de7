/*
 * Makes an AccidentMotion from a Motion that the parent builder assembles, so build() and
 * buildMotion() both return this subtype.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Keep;

@Deprecated
public class AccidentMotion extends Motion {

    @Keep
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }

    public static class Builder extends Motion.Builder {
        private AccidentMotion buildAccidentMotion() {
            // Calls super.buildMotion() directly, because buildMotion() as overridden here would
            // call back into this method without end.
            return new AccidentMotion(super.buildMotion());
        }

        @Override
        public final DataPoint build() {
            return buildAccidentMotion();
        }

        @Override
        public final Motion buildMotion() {
            return buildAccidentMotion();
        }
    }

    private AccidentMotion(Motion motion) {
        super(motion);
    }
}
