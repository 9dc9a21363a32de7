/*
 * Signs up a rider per test against the backend from BackendServerTestBase, then adds a card
 * through PaymentsViewModel and reads it back from the loaded payment options. It also checks that
 * a second number is refused with a readable message. The other tests run PaytmValidatorChain and
 * CardExpiryTextWatcher without the backend.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import com.lordedex.poconos.interfaces.models.payment_options.CreditCard;
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.BackendServerTestBase;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.CardExpiryTextWatcher;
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
        // addCard returns LiveData that gets a value when the backend answers; the await blocks on
        // that before options are loaded.
        MutableLiveData<Boolean> added = viewModel.addCard(context, "4000056655665556", "12/40", "123");
        await(() -> added.getValue() != null);
        viewModel.loadPaymentOptions();
        await(() -> viewModel.getPaymentOptions().getValue() != null);
        CreditCard card = null;
        // Keeps the last CreditCard among the options; 5556 is the added number's last four
        // digits.
        for (PaymentOption option : viewModel.getPaymentOptions().getValue()) {
            if (option instanceof CreditCard) card = (CreditCard) option;
        }
        assertEquals("5556", card.getLastFourDigits());

        // Differs from the accepted number only in its last digit, and the refusal arrives through
        // the model's error LiveData.
        viewModel.addCard(context, "4000056655665557", "12/40", "123");
        await(() -> viewModel.getError().getValue() != null);
        assertEquals("Your card number is incorrect.", ErrorHandling.Companion.getErrorMessage(viewModel.getError().getValue(), "default"));
    }

    @Test
    public void paytmRulesRefuseAShortNumberAndAcceptAMobileNumber() {
        // Construction is the check: ten digits pass, and an invalid number throws
        // IllegalArgumentException.
        new PaytmValidatorChain("9876543210", WalletProvider.PAYTM);
        try {
            new PaytmValidatorChain("98765", WalletProvider.PAYTM);
            // Reached only if the five-digit number was accepted.
            throw new AssertionError("a five-digit number passed");
        } catch (IllegalArgumentException expected) {
            // refused by MinLengthPhoneRule
        }
    }

    @Test
    public void anExpiryInTheCurrentMonthIsValidAndOneInTheMonthBeforeIsExpired() {
        List<String> results = new ArrayList<>();
        EditText expiry = new EditText(context);
        // new Date() is the reference against which entered expiries are judged; this listener
        // ignores length changes.
        CardExpiryTextWatcher.Companion.attach(expiry, new Date(), new CardExpiryTextWatcher.DateListener() {
            @Override public void onExpiryError(String message) { results.add(message); }
            @Override public void onValidDate(Date date) { results.add("valid"); }
            @Override public void onInputLengthChanged(int length) { }
        });
        SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.getDefault());
        Calendar month = Calendar.getInstance();
        expiry.setText(format.format(month.getTime()));
        // Calendar.add rolls the year back when the current month is January, so the second text
        // is always the month before.
        month.add(Calendar.MONTH, -1);
        expiry.setText(format.format(month.getTime()));
        // Order matters: the current month reports valid, and the previous one the expired
        // message.
        assertEquals(Arrays.asList("valid", context.getString(R.string.txt_card_expired)), results);
    }
}
