/*
 * Narrows RecyclerView's holder creation: the framework call casts its parent to RecyclerView and
 * passes it to the abstract one-argument method, so subclasses never see viewType, and a parent
 * that is not a RecyclerView throws ClassCastException.
 */
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// A RecyclerView adapter whose holders are created for the RecyclerView itself.
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public abstract ItemViewHolder onCreateViewHolder(RecyclerView parent);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent);
    }
}
