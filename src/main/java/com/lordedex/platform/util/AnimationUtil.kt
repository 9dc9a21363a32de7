package com.lordedex.platform.util

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.animation.BounceInterpolator
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class AnimationUtil {
    companion object {
        /**
         * Animates the marker with bouncing effect with selected screen coordinate point on the map screen.
         * @param: marker: instance of Marker which has be animated
         * @param: projcetion instance of Projection for the map screen.
         */
        fun bounceMarker(marker: Marker, projcetion: Projection) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // from a thread that has one, normally the main thread.
            val handler = Handler()
            val startTime: Long = SystemClock.uptimeMillis()

            val startLatLng = marker.position

            val screenPoint = projcetion.toScreenLocation(startLatLng)
            // A negative y moves up the screen, so the animation starts 100 pixels above the
            // marker's real position.
            screenPoint.offset(0, -100)

            val endLatLng = projcetion.fromScreenLocation(screenPoint)

            val interpolator = BounceInterpolator()
            // Duration of the bounce in milliseconds
            val duration = 1000L

            val runnable = object : Runnable {
                override fun run() {
                    val elapsedTime: Long = SystemClock.uptimeMillis() - startTime
                    val startPointInput: Float = elapsedTime.toFloat()
                    val endPointInput: Float = duration.toFloat()
                    // Input runs from 0 at the start to 1 after 1000 ms; at 500 ms it is 0.5.
                    val t = interpolator.getInterpolation(startPointInput / endPointInput)
                    // Weighting is reversed on purpose: t = 0 places the marker at the raised
                    // point, and t = 1 puts it back at its original position, so it drops and
                    // bounces.
                    val lng = t * startLatLng.longitude + (1 - t) * endLatLng.longitude
                    val lat = t * startLatLng.latitude + (1 - t) * endLatLng.latitude
                    marker.position = LatLng(lat, lng)
                    if (t < 1.0) {
                        // About 16 ms per frame, roughly 60 frames a second; reposting stops once
                        // t reaches 1 with the marker resting at its start.
                        handler.postDelayed(this, 16)
                    }
                }
            }
            handler.post(runnable)
        }

        /**
         * Animates the View to start moving animation as well as lift from maps
         */
        fun startMovingMarkerAnimation(view: View) {
            val lift = ObjectAnimator.ofFloat(view, "translationY", -50f)
            lift.duration = 200
            lift.start()
        }

        /**
         * Animates the View to stop moving animation and settle down on the maps
         */
        fun stopMovingMarkerAnimation(view: View) {
            val settle = ObjectAnimator.ofFloat(view, "translationY", 0f)
            settle.duration = 200
            settle.start()
        }
    }
}
