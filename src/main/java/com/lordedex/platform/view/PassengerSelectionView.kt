package com.lordedex.platform.view

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PassengerAdapter
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.PassengerType

/**
 * Sheet content with one counter row per passenger type. Changes are written into counts; the
 * confirm button hands counts to onConfirm.
 */
class PassengerSelectionView(
    context: Context,
    private val counts: HashMap<PassengerType, Int>,
    onConfirm: (Map<PassengerType, Int>) -> Unit
) : LinearLayout(context) {

    private val adapter = PassengerAdapter { count, type -> counts[type] = count }

    init {
        orientation = VERTICAL
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        addView(DebouncingButton(context).also {
            it.setText(R.string.ok)
            it.setOnClickListener { onConfirm(counts) }
        })
    }

    fun setPassengers(passengers: List<Map.Entry<PassengerType, Int>>) {
        adapter.addItems(passengers, false)
    }
}
