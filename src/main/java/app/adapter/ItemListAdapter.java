/*
 * Base RecyclerView adapter that holds a typed item list, wraps views from createItemView in
 * holders and passes clicks to an optional listener. Subclasses bind items.get(position) in
 * onBindViewHolder and call notifyItemClicked from their click handlers. addItems and clearItems
 * change the list and send the matching change notification.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T, V extends View> extends RecyclerView.Adapter<ItemViewHolder<V>> {

    protected ArrayList<T> items = new ArrayList<>();

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    protected OnItemClickListener<T> listener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected abstract V createItemView(ViewGroup parent, int viewType);

    /**
     * A click with no listener set, or at a position no longer in the list, is ignored.
     */
    public void notifyItemClicked(int position) {
        if (listener != null && position < items.size())
            listener.onItemClick(position, items.get(position));
    }

    @Override public int getItemCount() {
        return items.size();
    }

    public void addItems(List<? extends T> newItems, boolean accumulate) {
        if (accumulate) {
            int offset = items.size();
            // When appending, only the new range is reported: 5 existing items plus 3 new gives
            // notifyItemRangeInserted(5, 3). When replacing, the whole set is refreshed.
            items.addAll(offset, newItems);
            notifyItemRangeInserted(offset, newItems.size());
        } else {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override public final ItemViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder<>(createItemView(parent, viewType));
    }

    public void clearItems(boolean animate) {
        if (animate) {
            // The old size is read before clearing so that the removal notice covers every item
            // that was shown.
            int pastSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, pastSize);
        } else {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
