/*
 * Holds the subject and message typed into a contact form and enables sending only when both
 * contain non-whitespace text. It sends them, with the account's phone number, through
 * AccountService. The view calls the text-changed handlers on each edit. The host screen sets the
 * lambda properties, and each one is called only if it has been set.
 */
package app.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import com.lordedex.poconos.network.api.requests.ContactUsRequest

class ContactUsViewModel : BaseViewModel() {
    lateinit var isSendingMessage: () -> Unit
    lateinit var onSuccess: () -> Unit
    lateinit var onShowMoreOptionClicked: () -> Unit
    var message: String = ""
    var subject: String = ""
    var shouldEnableTheSendButton = MutableLiveData<Boolean>()
    var shouldShowOtherWayToContact = MutableLiveData<Boolean>()

    init {
        shouldEnableTheSendButton.value = false
    }

    /**
     * Trimming makes whitespace-only input count as empty, so a subject of "  " keeps the button
     * disabled.
     */
    fun checkFieldsValidation() {
        shouldEnableTheSendButton.value = message.trim().isNotEmpty() && subject.trim().isNotEmpty()
    }

    fun onMessageTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        message = s.toString()
        checkFieldsValidation()
    }

    fun onSubjectTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        subject = s.toString()
        checkFieldsValidation()
    }

    fun onOtherWayClickListener() {
        if (::onShowMoreOptionClicked.isInitialized) {
            onShowMoreOptionClicked()
        }
    }

    fun onSendClick(view: View) {
        if (::isSendingMessage.isInitialized) {
            isSendingMessage()
        }
        // The button is disabled before the request starts, so repeat taps are blocked until a
        // text change runs the check again.
        shouldEnableTheSendButton.value = false
        val phoneNumber = AccountService.getInstance().getPhoneNumber(view.context).toString()
        AccountService.getInstance().sendContactUsMessage(ContactUsRequest(subject, message, phoneNumber), errorCallback(), {
            if (::onSuccess.isInitialized) {
                onSuccess()
            }
        })
    }
}
