package com.lordedex.platform.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ColorUtils {

    /**
     * Applies color multiplication filter to imageview.
     *
     * @param iconColor Color value
     * @param icon ImageView in which color filter has to applied
     */
    public static void tintImage(int iconColor, ImageView icon) {
        // Multiply keeps dark pixels dark, and white pixels take the given color.
        icon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
    }

    // Darkens a color by scaling its HSV value to 80%.
    public static int darken(int color){
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value is scaled, e.g. 0.5 becomes 0.4. Hue and saturation are kept.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }
}
