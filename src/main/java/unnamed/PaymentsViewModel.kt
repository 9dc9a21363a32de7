package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.payment.saveDefaultPaymentOption
import com.lordedex.platform.model.PaymentCardInput
import com.lordedex.platform.util.PaymentUtil
import app.viewmodel.BaseViewModel
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

class PaymentsViewModel : BaseViewModel() {
    val paymentOptions = MutableLiveData<List<PaymentOption>>()
    val checkAndLoadDefaultPaymentOptions = MutableLiveData<Boolean>()

    fun setCheckForDefaultPaymentOptions(flag: Boolean) {
        checkAndLoadDefaultPaymentOptions.value = flag
    }

    /**
     * Each call returns a new LiveData that emits true only once the card is added. On failure
     * only errorCallback runs and this LiveData never emits.
     */
    fun addCard(context: Context, cardNumber: String, expiry: String, cvv: String): MutableLiveData<Boolean> {
        val didAddCard = MutableLiveData<Boolean>()
        val paymentCardInput = PaymentCardInput(cardNumber, expiry, cvv)

        PaymentUtil.onPaymentSubmitRequested(context, paymentCardInput, errorCallback()) { paymentCard ->
            loadPaymentOptions()
            saveDefaultPaymentOption(context, paymentCard.cardId, true)
            didAddCard.value = true
        }

        return didAddCard
    }

    /**
     * Emits only true, and only on success. Failures go to errorCallback alone.
     */
    fun deletePaymentMethod(cardId: String): MutableLiveData<Boolean> {
        val didDeleteCard = MutableLiveData<Boolean>()
        AccountService.getInstance().deletePaymentMethod(cardId, errorCallback(), TrueCallback(didDeleteCard))
        return didDeleteCard
    }


    fun loadPaymentOptions() {
        AccountService.getInstance().loadPaymentOptions({ errorCallback()(it) }
                , {
            // Replaces the whole list on each load.
            paymentOptions.value = it
        })
    }

    fun markCardToUseAsDefaultPaymentOption(cardId: String, error: (Error) -> Unit): MutableLiveData<String> {
        val result = MutableLiveData<String>()
        // Failures reach both the shared errorCallback and the caller's error callback. On success,
        // result receives the card id.
        AccountService.getInstance().markCardToUseAsDefaultPaymentOption(cardId
                , {
            errorCallback()(it)
            error.invoke(it)
        }
                , CardIdCallback(result))
        return result
    }

    /**
     * Setting LiveData.value works only on the main thread, so this callback must be invoked
     * there.
     */
    private class TrueCallback(private val result: MutableLiveData<Boolean>) : () -> Unit {
        override fun invoke() {
            postTrue()
        }

        private fun postTrue() {
            result.value = true
        }
    }

    private class CardIdCallback(private val result: MutableLiveData<String>) : (String) -> Unit {

        override fun invoke(cardId: String) {
            postCardId(cardId)
        }

        private fun postCardId(cardId: String) {
            result.value = cardId
        }

    }

}
