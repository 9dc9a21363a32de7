/*
 * Declares a protobuf-lite message that has no fields. Parsing consumes every field in the input
 * and keeps none, and serializing writes nothing. All runtime operations arrive at dynamicMethod.
 * It answers with fresh instances or builders, the frozen default instance made in the static
 * block, or a parser built lazily once and then shared.
 */
package app.rideshare;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Response2 payload whose fields the app never reads: it is parsed as a unit and its fields are
 * skipped.
 */
public final class Ride extends GeneratedMessageLite<Ride, Ride.Builder> implements MessageLiteOrBuilder {
    private static final Ride DEFAULT_INSTANCE;
    /**
     * Marked volatile so the double-checked locking under GET_PARSER hands other threads a
     * completely constructed parser.
     */
    private static volatile Parser<Ride> PARSER;

    static {
        DEFAULT_INSTANCE = new Ride();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Ride() {
    }

    public static Parser<Ride> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
    }

    @Override
    public int getSerializedSize() {
        return 0;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Ride();
            case IS_INITIALIZED:
                // A non-null return signals the message is initialized, which always holds here
                // because there are no required fields.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                return this;
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    int tag;
                    do {
                        // The loop ends when readTag returns 0 at end of input or skipField
                        // returns false on an end-group tag. The case then falls through and
                        // returns DEFAULT_INSTANCE.
                        tag = input.readTag();
                    } while (tag != 0 && input.skipField(tag));
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O failures are rewrapped as InvalidProtocolBufferException, with the
                    // partial message attached, so callers see one exception type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Ride.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Ride>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Ride, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
