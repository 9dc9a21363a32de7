/*
 * Builds text by writing the string form of each item from an iterator into a StringBuilder, with
 * a fixed separator between items. It checks the separator once in the constructor and checks each
 * item as it is appended.
 */
package com.gallevo.sdk.util.base;

import java.util.Iterator;

public final class Joiner {
    private final String separator;

    public Joiner(String separator) {
        // A null separator fails here with NullPointerException, not later during appending.
        this.separator = Preconditions.checkNotNull(separator);
    }

    private static CharSequence toCharSequence(Object part) {
        Preconditions.checkNotNull(part);
        // A null part throws, so a null inside the iterator stops the join partway and leaves the
        // builder holding the earlier parts.
        return part instanceof CharSequence ? (CharSequence) part : part.toString();
    }

    // Appends each part to the builder, with the separator between neighbouring parts.
    public final StringBuilder appendTo(StringBuilder builder, Iterator<?> parts) {
        Preconditions.checkNotNull(builder);
        // An empty iterator leaves the builder unchanged and adds no separator.
        if (parts.hasNext()) {
            builder.append(toCharSequence(parts.next()));
            while (parts.hasNext()) {
                builder.append(this.separator);
                builder.append(toCharSequence(parts.next()));
            }
        }
        return builder;
    }
}
