/*
 * Returns the app typeface: the platform default when the custom_font boolean resource is false,
 * otherwise font.ttf from assets. The font is loaded once and kept in a static cache shared by all
 * instances.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.LruCache;

import com.lordedex.platform.prirevia.usc.R;

public class FontCache {
    private static LruCache<String, Typeface> fonts = new LruCache<>(12);

    public Typeface loadFont(Context context) {
        if (!context.getResources().getBoolean(R.bool.custom_font)) {
            return Typeface.DEFAULT;
        }

        try {
            String key = "font";
            Typeface font = fonts.get(key);
            if (font == null) {
                font = Typeface.createFromAsset(context.getAssets(), key + ".ttf");
                fonts.put(key, font);
            }

            return font;
        } catch (Exception e) {
            // A failed load returns the default without caching anything, so the next call tries
            // again.
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
    }
}
