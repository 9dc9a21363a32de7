/*
 * Argument checks that throw on failure. checkState builds its message only when the check fails,
 * using format to fill "%s" slots.
 */
package com.gallevo.sdk.util.base;

public final class Preconditions {
    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference != null) {
            return reference;
        }
        // Throwing null raises a NullPointerException with no message.
        throw null;
    }

    // Replaces each "%s" in the template with the next argument; leftover arguments are appended in brackets.
    private static String format(String template, Object... args) {
        // A null template becomes the text "null", not an exception.
        String template2 = String.valueOf(template);
        // The starting capacity allows about 16 characters per argument.
        StringBuilder builder2 = new StringBuilder(template2.length() + (args.length * 16));
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template2.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder2.append(template2.substring(templateStart, placeholderStart)).append(args[i]);
            templateStart = placeholderStart + 2;
            i++;
        }
        builder2.append(template2.substring(templateStart));
        // Example: template "a %s b" with args (1, 2) fills the single slot, appends " b", then
        // adds " [2]", giving "a 1 b [2]".
        if (i < args.length) {
            builder2.append(" [");
            builder2.append(args[i]);
            for (int i2 = i + 1; i2 < args.length; i2++) {
                builder2.append(", ");
                builder2.append(args[i2]);
            }
            builder2.append(']');
        }
        return builder2.toString();
    }
}
