package app.rideshare;

/**
 * Shared type of VehicleInfo and its Builder; adds nothing to com.google.protobuf.MessageLiteOrBuilder.
 */
public interface VehicleInfoOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
