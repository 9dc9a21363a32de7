package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard;
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.auth.AccountService;
import app.backend.BackendServer;
import app.util.ErrorHandling;
import app.util.validation.PaytmValidatorChain;
import com.lordedex.poconos.network.api.requests.WalletProvider;
import kotlin.Unit;

/** Payment methods through PaymentsViewModel, as PaymentsFragment and AddCardFragment use it, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsViewModelTest {
    private static BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() {
        AtomicReference<Object> done = new AtomicReference<>();
        AccountService.Companion.reset();
        PreferenceHelper.putString2(context, "apiEndpoint", server.baseUrl());
        AccountService.Companion.initialize(context, context.getString(R.string.environment_auth_token),
                e -> { done.set(e); return Unit.INSTANCE; }, () -> { done.set(Unit.INSTANCE); return Unit.INSTANCE; });
        await(() -> done.get() != null);
        done.set(null);
        AccountService.Companion.getInstance().signUp(context, "payer" + System.nanoTime() + "@example.com", "secret1",
                "Pat Payer", "+15550101234", e -> { done.set(e); return Unit.INSTANCE; }, () -> { done.set(Unit.INSTANCE); return Unit.INSTANCE; });
        await(() -> done.get() != null);
        assertEquals(Unit.INSTANCE, done.get());
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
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
