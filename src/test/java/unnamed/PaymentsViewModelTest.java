package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.lordedex.poconos.interfaces.models.payment_options.CreditCard;
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.BackendServerTestBase;
import app.util.ErrorHandling;
import app.util.validation.PaytmValidatorChain;
import com.lordedex.poconos.network.api.requests.WalletProvider;

/** Payment methods through PaymentsViewModel, as PaymentsFragment and AddCardFragment use it, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsViewModelTest extends BackendServerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signUp() {
        initializeAndSignUp(context, "payer" + System.nanoTime() + "@example.com", "Pat Payer", "+15550101234");
    }

    @Test
    public void addsACardListsItAndRefusesANumberFailingTheCardCheck() {
        PaymentsViewModel viewModel = new PaymentsViewModel();
        MutableLiveData<Boolean> added = viewModel.addCard(context, "4000056655665556", "12/40", "123");
        await(() -> added.getValue() != null);
        viewModel.loadPaymentOptions();
        await(() -> viewModel.getPaymentOptions().getValue() != null);
        CreditCard card = null;
        for (PaymentOption option : viewModel.getPaymentOptions().getValue()) {
            if (option instanceof CreditCard) card = (CreditCard) option;
        }
        assertEquals("5556", card.getLastFourDigits());

        viewModel.addCard(context, "4000056655665557", "12/40", "123");
        await(() -> viewModel.getError().getValue() != null);
        assertEquals("Your card number is incorrect.", ErrorHandling.Companion.getErrorMessage(viewModel.getError().getValue(), "default"));
    }

    @Test
    public void paytmRulesRefuseAShortNumberAndAcceptAMobileNumber() {
        new PaytmValidatorChain("9876543210", WalletProvider.PAYTM);
        try {
            new PaytmValidatorChain("98765", WalletProvider.PAYTM);
            throw new AssertionError("a five-digit number passed");
        } catch (IllegalArgumentException expected) {
            // refused by MinLengthPhoneRule
        }
    }
}
