package app.base.ui;

import com.lordedex.platform.prirevia.usc.R;

/**
 * The attribute arrays of the app's custom views (res/values/attrs.xml), by view name.
 */
public final class AppStyleable {
    public static final int[] MyEditText = R.styleable.MyEditText;
    public static final int[] DebouncingButton = R.styleable.DebouncingButton;
    public static final int[] CustomSearchView = R.styleable.CustomSearchView;

    private AppStyleable() {
    }
}
