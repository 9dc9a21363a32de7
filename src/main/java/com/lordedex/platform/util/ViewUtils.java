package com.lordedex.platform.util;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtils {
    // After a view becomes attached to a window, the view requires
    // one or more layout passes in order to have a valid size. We wrap
    // this concept in our own listener.
    public static void whenLaidOut(final View view, final SizeCallback callback) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // We only want to do the callback if the view has been laid
                // out into the window.
                int height = view.getHeight();
                int width = view.getWidth();
                // A zero size means the view is not laid out yet, so the listener waits for the
                // next pass.
                if (width == 0 || height == 0) {
                    return;
                }
                // Removed before the callback runs, so the callback fires at most once. If the
                // view never gets a size, the listener stays registered.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onSizeAvailable(view.getWidth(), view.getHeight());
            }
        });
    }

    public static interface SizeCallback {
        public void onSizeAvailable(final int width, final int height);
    }
}
