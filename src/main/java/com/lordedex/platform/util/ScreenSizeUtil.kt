package com.lordedex.platform.util

import android.graphics.Point
import androidx.fragment.app.FragmentActivity

/*
ScreenSizeUtil class, this will handle the screen size and screen height for providing data to others.
 */
class ScreenSizeUtil() {
    /**
     * Both values are 0 until a getter runs. After that they hold the last measured size, which is
     * refreshed on every getter call.
     */
    companion object {
        // Make it not editable out of the class
        var screenWidth = 0
            private set
        var screenHeight = 0
            private set

        private fun updateScreenSize(activity: FragmentActivity) {
            val windowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            val point = Point()
            // The size reflects the current orientation and can exclude system decorations, so
            // width and height swap on rotation.
            display.getSize(point)
            screenWidth = point.x
            screenHeight = point.y
        }

        /*
        This will provide and update screen width for class
         */
        fun getScreenWidth(activity: FragmentActivity) : Int {
            updateScreenSize(activity)
            return screenWidth
        }
        /*
        This will provide and update screen height for class
         */
        fun getScreenHeight(activity: FragmentActivity) : Int {
            updateScreenSize(activity)
            return screenHeight
        }

    }
}
