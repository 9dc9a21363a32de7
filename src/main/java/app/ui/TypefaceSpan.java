/*
 * Text span that applies a given typeface, subpixel rendering and the title_size dimension as text
 * size. The same changes go to both the draw and measure paints, so measured width matches what is
 * drawn. A null typeface leaves both paints unchanged, size included.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.lordedex.platform.prirevia.usc.R;

public class TypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;
    private Context context;

    public TypefaceSpan(Context context, Typeface typeface) {
        this.typeface = typeface;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (typeface != null) {
            ds.setTypeface(typeface);
            ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            // The size is read from resources in pixels on every call.
            ds.setTextSize(context.getResources().getDimension(R.dimen.title_size));
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setTextSize(context.getResources().getDimension(R.dimen.title_size));
        }
    }
}
