/*
 * Keeps the item view with its concrete type V, so adapters call its setters through getView
 * without casting.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public ItemViewHolder(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
