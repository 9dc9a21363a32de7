package com.lordedex.platform.util

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import com.google.maps.android.ui.IconGenerator

object ImageUtil {
    /**
     * Non-positive bounds return the original image. Targets wider than the image keep maxHeight
     * and derive the width; other targets keep maxWidth and derive the height. E.g. 400x200 into 300x100 gives
     * width 100×2 = 200, so 200x100.
     */
    fun scaleBitmap(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        var newWidth = maxWidth
        var newHeight = maxHeight

        if (maxHeight > 0 && maxWidth > 0) {
            val ratioBitmap = image.width.toFloat() / image.height.toFloat()
            val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()

            if (ratioMax > ratioBitmap) {
                newWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
            } else {
                newHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
            }
            return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
        }

        return image
    }

    fun dpToPx(context: Context, dp: Float): Float {
        val r = context.resources
        // e.g. 16dp at density 2.0 gives 32px, unrounded.
        return dp * r.displayMetrics.density
    }

    fun createLayoutIcon(context: Context, resource: Int): Bitmap {
        val bubbleGenerator = IconGenerator(context)
        val vehicleIconView = LayoutInflater.from(context).inflate(resource, null, false)

        // A null background draws only the inflated layout, without the default bubble.
        bubbleGenerator.setBackground(null)
        bubbleGenerator.setContentView(vehicleIconView)

        return bubbleGenerator.makeIcon()
    }
}
