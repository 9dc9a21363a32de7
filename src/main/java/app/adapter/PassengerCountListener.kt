/*
 * Adapts a Kotlin callback to the item view's count-change interface, passing each new count and
 * its passenger type through unchanged.
 */
package app.adapter

import com.lordedex.platform.view.PassengerItemView
import com.lordedex.poconos.interfaces.models.PassengerType

/**
 * Notify whenever number of passengers are changed.
 */
internal class PassengerCountListener(private val passengerCountChanged: (Int, PassengerType) -> Unit) :
    PassengerItemView.OnCountChangeListener {
    override fun onCountChanged(count: Int, type: PassengerType) {
        passengerCountChanged(count, type)
    }
}
