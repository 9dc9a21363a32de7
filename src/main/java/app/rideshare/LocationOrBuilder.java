package app.rideshare;

/**
 * Shared type of Location2 and its Builder; adds nothing to com.google.protobuf.MessageLiteOrBuilder.
 */
public interface LocationOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
