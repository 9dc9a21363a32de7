package app.core.res;

import com.lordedex.platform.prirevia.usc.R;

/**
 * The attribute array of CheckableLayout (res/values/attrs.xml).
 */
public final class Styleables {
    public static final int[] CheckableLayout = R.styleable.CheckableLayout;

    private Styleables() {
    }
}
