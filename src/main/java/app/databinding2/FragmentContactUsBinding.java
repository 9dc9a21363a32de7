/*
 * Wires the contact-us form to a ContactUsViewModel in both directions. Text typed into the two
 * edits and clicks on the two controls go to the model, while two Boolean LiveData values from the
 * model drive the Send button's enabled state and the link's visibility. Listeners are attached
 * once in the constructor and read the current viewModel field at event time, so they follow
 * whichever model was set last. dirtyFlags records what changed, and executeBindings redoes only
 * the blocks those bits touch.
 */
package app.databinding2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordedex.platform.prirevia.usc.R;

import app.viewmodel.ContactUsViewModel;

/**
 * Binding of fragment_contact_us: the subject and message edits report their text to the view
 * model, Send follows shouldEnableTheSendButton and calls onSendClick, the other-way link follows
 * shouldShowOtherWayToContact and calls onOtherWayClickListener.
 */
public class FragmentContactUsBinding extends ViewDataBinding {
    /**
     * The two edits are found by id rather than by binding tag, landing in slots 3 and 4 after the
     * tagged root, button and link in slots 0 to 2.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.etContactUsSubject, 3);
        VIEWS_WITH_IDS.put(R.id.etContactUsMessage, 4);
    }

    public final EditText etContactUsSubject;
    public final EditText etContactUsMessage;
    private final Button buttonSend;
    private final TextView textOtherWay;
    protected ContactUsViewModel viewModel;
    /** Bit 0: send-enabled live data, bit 1: other-way live data, bit 2: the view model. */
    private long dirtyFlags;

    public FragmentContactUsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEWS_WITH_IDS));
    }

    private FragmentContactUsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: the send-enabled and other-way LiveData, registered at slots 0 and 1.
        super(bindingComponent, root, 2);
        etContactUsSubject = (EditText) bindings[3];
        etContactUsMessage = (EditText) bindings[4];
        buttonSend = (Button) bindings[1];
        textOtherWay = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        buttonSend.setTag(null);
        textOtherWay.setTag(null);
        // One watcher class serves both edits; the flag picks which model callback gets the
        // change.
        etContactUsSubject.addTextChangedListener(watcher(true));
        etContactUsMessage.addTextChangedListener(watcher(false));
        buttonSend.setOnClickListener(v -> { if (viewModel != null) viewModel.onSendClick(v); });
        textOtherWay.setOnClickListener(v -> { if (viewModel != null) viewModel.onOtherWayClickListener(); });
        setRootTag(root);
        invalidateAll();
    }

    private TextWatcher watcher(boolean subject) {
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before a model is set is dropped and not replayed later.
                if (viewModel == null) return;
                if (subject) viewModel.onSubjectTextChanged(s, start, before, count);
                else viewModel.onMessageTextChanged(s, start, before, count);
            }

            @Override public void afterTextChanged(Editable s) {
            }
        };
    }

    public void setViewModel(ContactUsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        requestRebind();
    }

    public ContactUsViewModel getViewModel() {
        return viewModel;
    }

    @Override public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 7;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        ContactUsViewModel model = viewModel;
        // Mask 5 is bit 0 or bit 2. For example, a change in the other-way value alone gives flags
        // 2 and skips this block, while invalidateAll's 7 runs both blocks.
        if ((flags & 5) != 0) {
            updateLiveDataRegistration(0, model == null ? null : model.getShouldEnableTheSendButton());
            Boolean enabled = model == null ? null : model.getShouldEnableTheSendButton().getValue();
            // Boolean.TRUE.equals treats a null model or an unset value as false, so Send starts
            // disabled.
            buttonSend.setEnabled(Boolean.TRUE.equals(enabled));
        }
        if ((flags & 6) != 0) {
            updateLiveDataRegistration(1, model == null ? null : model.getShouldShowOtherWayToContact());
            Boolean show = model == null ? null : model.getShouldShowOtherWayToContact().getValue();
            // Likewise, a null value hides the link with GONE, which frees its space, rather than
            // INVISIBLE.
            textOtherWay.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE);
        }
    }
}
