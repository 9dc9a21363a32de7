/*
 * Extends the AppCompat SearchView so the field stays expanded, exposes its inner text box and
 * magnifier icon, and lets layouts give the close button a content description. The attribute
 * constructors read that description before finding the inner views, so it is already set when
 * initViews applies it. The one-argument constructor skips attributes and leaves it null.
 */
package com.lordedex.platform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import androidx.appcompat.R;

import app.base.ui.AppStyleable;

public class CustomSearchView extends SearchView
{
    String contentDescription;

    SearchView.SearchAutoComplete searchText;

    ImageView searchIcon;

    public CustomSearchView(Context context)
    {
        super(context);
        initViews();
    }

    public CustomSearchView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CustomSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    void readAttributes(AttributeSet attrs)
    {
        // Index 0 of the styleable holds the close button's description; recycle() in finally
        // returns the array even if reading fails.
        TypedArray styleable = getContext().obtainStyledAttributes(attrs, AppStyleable.CustomSearchView);
        try
        {
            contentDescription = styleable.getString(0);
        }
        finally
        {
            styleable.recycle();
        }
        initViews();
    }

    public SearchView.SearchAutoComplete getmSearchSrcTextView(){
        return searchText;
    }

    void initViews()
    {
        searchText = findViewById(R.id.search_src_text);
        searchIcon = findViewById(R.id.search_mag_icon);

        ImageView closeIcon = findViewById(R.id.search_close_btn);
        if(contentDescription != null && !contentDescription.isEmpty())
            closeIcon.setContentDescription(contentDescription);
        // Turning off iconified-by-default shows the text field at once instead of only the search
        // icon.
        setIconifiedByDefault(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAnchorId(int anchorId)
    {
        if(searchText != null)
            searchText.setDropDownAnchor(anchorId);
    }

    public void setSearchIcon(int drawableID)
    {
        searchIcon.setImageResource(drawableID);
    }

    /**
     * The threshold is how many typed characters the inner auto-complete box waits for before it
     * shows suggestions.
     */
    @SuppressLint("RestrictedApi")
    public void setThreshold(int threshold)
    {
        if(searchText!=null)
            searchText.setThreshold(threshold);
    }
}
