package app.util;

public final class WhiteSpaceUtilsKt {

    /**
     * Only the single space character is passed as the text to drop.
     */
    public static final String removeWhiteSpaces(String $this$removeWhiteSpaces) {
        return j.o0.m_2.a($this$removeWhiteSpaces, " ", "", false, 4, (Object) null);
    }
}
