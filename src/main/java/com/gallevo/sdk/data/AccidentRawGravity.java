package com.gallevo.sdk.data;

/** A gravity sample kept around a (maybe) accident. */
public class AccidentRawGravity extends RawGravity {
    public AccidentRawGravity() {
    }

    public AccidentRawGravity(RawGravity other) {
        super(other);
    }
}
