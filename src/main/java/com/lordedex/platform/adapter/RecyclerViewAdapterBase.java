package com.lordedex.platform.adapter;

import app.adapter.ItemListAdapter;

/**
 * Holds the click callback the list screens implement. It is an ItemListAdapter listener, so any
 * ItemListAdapter takes it in setOnItemClickListener.
 */
public final class RecyclerViewAdapterBase {
    private RecyclerViewAdapterBase() {}

    public interface RecyclerItemClicked<T> extends ItemListAdapter.OnItemClickListener<T> {
        void onRecyclerItemClicked(int position, T item);

        default void onRecyclerLongClicked(int position, T item) {
        }

        @Override
        default void onItemClick(int position, T item) {
            onRecyclerItemClicked(position, item);
        }
    }
}
