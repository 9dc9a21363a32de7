/*
 * Collects an email address in a dialog layout and hands it to a callback supplied by the caller,
 * but only when the send button is pressed and the field validates.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R

class ForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * setOnSubmit must run before the first valid click, because reading this lateinit while unset
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onSubmit: (text: String) -> Unit

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_forgot_password, this, true)
        initViews()
    }

    fun setOnSubmit(onSubmit: (String) -> Unit) {
        this.onSubmit = onSubmit
    }

    fun initViews() {

        findViewById<Button>(ViewIds.btn_send_password).setOnClickListener({
            // When validate returns false, the callback is not invoked.
            if (findViewById<MyEditText>(ViewIds.et_email).validate()) {
                onSubmit(findViewById<MyEditText>(ViewIds.et_email).text)
            }
        })
    }
}
