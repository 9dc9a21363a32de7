/*
 * Wraps AppCompatButton so that a single internal click listener decides whether each click
 * reaches the listener the caller set. Every constructor reads the delay from a resource and the
 * on/off flag from XML, then installs that guard. After that, setOnClickListener only swaps the
 * stored caller listener and never replaces the guard.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.lordedex.platform.prirevia.usc.R;


/**
 A button that, when debouncing is enabled, ignores clicks arriving within the configured delay of the last accepted click.
 */
public class DebouncingButton extends AppCompatButton
{
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; starting at 0 lets the
     * first click through once the time since boot is at least the delay.
     */
    private long lastClickTime = 0;

    private long debounceDelay;

    private boolean debounceEnabled;

    private View.OnClickListener clickListener = null;

    public DebouncingButton(Context context)
    {
        super(context);
        init(null);
    }

    public DebouncingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public DebouncingButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
        Reads in the custom XML attributes.

        @param attrs the XML attribute set.
     */
    private void setAttributes(AttributeSet attrs)
    {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DebouncingButton);
        try
        {
            // Debouncing is on when the attribute is absent.
            debounceEnabled = array.getBoolean(0, true);
        }
        finally
        {
            array.recycle();
        }
    }

    public boolean getDebounce()
    {
        return debounceEnabled;
    }

    public void setDebounce(boolean debounce)
    {
        this.debounceEnabled = debounce;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    private void init(AttributeSet attrs)
    {
        debounceDelay = getResources().getInteger(R.integer.debounce_button_delay);
        setAttributes(attrs);
        installClickGuard();
    }

    private synchronized void installClickGuard()
    {
        super.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (debounceEnabled)
                {
                    // Only accepted clicks move lastClickTime, so a burst does not stretch the
                    // window. With a delay of 500, clicks at 1000, 1300 and 1600 ms are accepted,
                    // dropped and accepted, since 1600 is measured from 1000.
                    if (SystemClock.elapsedRealtime() - lastClickTime >= debounceDelay)
                    {
                        lastClickTime = SystemClock.elapsedRealtime();
                        if (clickListener != null)
                            clickListener.onClick(v);
                    }
                } else
                {
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            }
        });

    }
}
