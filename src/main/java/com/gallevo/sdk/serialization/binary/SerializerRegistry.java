package com.gallevo.sdk.serialization.binary;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The binary encoding of uploaded data points. Each value is a type byte and its data, in the
 * buffer's byte order: 0 null; 1 boolean (1 byte); 2 int (4 bytes, also long values that fit);
 * 3 long (8); 4 double (8); 5 string (int length, UTF-8); 6 list (int count, values);
 * 7 map (int count, then key as string data and value for each entry).
 */
public final class SerializerRegistry {
    public static final byte NULL = 0;
    public static final byte BOOLEAN = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte DOUBLE = 4;
    public static final byte STRING = 5;
    public static final byte LIST = 6;
    public static final byte MAP = 7;

    private static final Serializer SERIALIZER = new Serializer();

    public static Serializer getSerializer() {
        return SERIALIZER;
    }

    public static final class Serializer {
        public void serialize(ByteBuffer buffer, Object value) {
            if (value == null) {
                buffer.put(NULL);
            } else if (value instanceof Boolean) {
                buffer.put(BOOLEAN).put((byte) ((Boolean) value ? 1 : 0));
            } else if ((value instanceof Integer || value instanceof Long || value instanceof Short
                    || value instanceof Byte) && ((Number) value).longValue() == ((Number) value).intValue()) {
                buffer.put(INT).putInt(((Number) value).intValue());
            } else if (value instanceof Long) {
                buffer.put(LONG).putLong((Long) value);
            } else if (value instanceof Number) {
                buffer.put(DOUBLE).putDouble(((Number) value).doubleValue());
            } else if (value instanceof List) {
                buffer.put(LIST).putInt(((List<?>) value).size());
                for (Object item : (List<?>) value) {
                    serialize(buffer, item);
                }
            } else if (value instanceof Map) {
                buffer.put(MAP).putInt(((Map<?, ?>) value).size());
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    putString(buffer, String.valueOf(entry.getKey()));
                    serialize(buffer, entry.getValue());
                }
            } else {
                buffer.put(STRING);
                putString(buffer, value.toString());
            }
        }

        private static void putString(ByteBuffer buffer, String s) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            buffer.putInt(bytes.length).put(bytes);
        }
    }
}
