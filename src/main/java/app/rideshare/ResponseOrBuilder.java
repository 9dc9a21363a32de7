package app.rideshare;

/**
 * Shared type of Response2 and its Builder; declares nothing beyond com.google.protobuf.MessageLiteOrBuilder.
 */
public interface ResponseOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
