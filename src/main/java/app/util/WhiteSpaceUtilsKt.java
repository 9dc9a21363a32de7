/*
 * Removes every plain space character from a string; tabs and newlines are kept.
 */
package app.util;

public final class WhiteSpaceUtilsKt {

    public static final String removeWhiteSpaces(String $this$removeWhiteSpaces) {
        return kotlin.text.StringsKt.replace($this$removeWhiteSpaces, " ", "", false);
    }
}
