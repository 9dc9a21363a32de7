package com.lordedex.platform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordedex.platform.prirevia.usc.R;

/**
 * The *really* simple sharing of typefaces. When the custom_font boolean resource is set,
 * lookup is in the cache first, then goes to the "font.ttf" asset if not found.
 * When loaded from assets, it is also placed in the cache.
 */
public class CustomTextView extends TextView
{
    /**
     * Shared by all instances. Only the key "font" is ever stored.
     */
    private static LruCache<String, Typeface> fontCache = new LruCache<String, Typeface>(12);

    public CustomTextView(Context context)
    {
        super(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf)
    {
        //Load the custom font when enabled.
        if (getResources().getBoolean(R.bool.custom_font))
        {
            // When custom_font is true, the passed typeface, including any bold or italic style,
            // is ignored.
            Typeface typeface = fontCache.get("font");

            if (typeface == null)
            {
                // createFromAsset throws if font.ttf is missing from assets.
                typeface = Typeface.createFromAsset(getContext().getAssets(), "font.ttf");
                fontCache.put("font", typeface);
            }

            super.setTypeface(typeface);
        }
        else
            super.setTypeface(tf);
    }
}
