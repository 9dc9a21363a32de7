/*
 * Shows a title and an info line in a small inflated layout; setInfo fills whichever of the two
 * texts is present and makes that view visible.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordedex.platform.prirevia.usc.R;

/**
 * Info window view showing an optional title and info text.
 */
public class CustomInfoWindow extends RelativeLayout
{
    @BindView(R.id.tv_info)
    TextView tvInfo;
    
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public CustomInfoWindow(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.info_window_view, this, true);
        ButterKnife.bind(this,view);
    }

    /**
     * A null or empty value leaves its view untouched, so a view shown by an earlier call keeps
     * its old text and stays visible.
     */
    public void setInfo(String title, String info)
    {
        if (title != null && !title.isEmpty())
        {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }

        if (info != null && !info.isEmpty())
        {
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText(info);
        }

    }

}
