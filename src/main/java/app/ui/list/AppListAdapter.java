/*
 * Binds a list of app install states to RecyclerView rows. onCreateViewHolder inflates an item_app
 * row wrapped in an AppViewHolder, and onBindViewHolder fills that holder's icon, name, spinner
 * and check mark from the state at the given position. The list is kept as given, so the row count
 * and every bind read it directly. Each bind also gives the row a new ClickAction built from the
 * adapter and that row's state.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.devicepolicy.ClickAction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obvelia.app.R;
import com.obvelia.app.models.AppInstallState;
import com.obvelia.app.models.AppItem;

import java.util.List;

import kotlin.jvm.functions.Function1;

import recycler.ItemAdapter;
import recycler.ItemViewHolder;

public final class AppListAdapter extends ItemAdapter {
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder index into the caller's
     * list directly.
     */
    public final List<AppInstallState> items;
    public final Function1<AppInstallState, Object> clickListener;

    public AppListAdapter(List<AppInstallState> list, Function1<AppInstallState, Object> clickAction) {
        this.items = list;
        this.clickListener = clickAction;
    }

    @Override // recycler.ItemAdapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // recycler.ItemAdapter
    public final void onBindViewHolder(ItemViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns an AppViewHolder.
        AppViewHolder holder = (AppViewHolder) viewHolder;
        AppInstallState state = this.items.get(i);
        AppItem app = state.getApp();
        // Glide is tied to the icon view's context and loads the app's icon as a Drawable into the
        // row, replacing whatever icon the recycled row showed.
        RequestManager requests = Glide.with(holder.iconView.getContext());
        ((RequestBuilder) requests.as(Drawable.class)
                .load(app.getIcon())).into(holder.iconView);
        holder.nameView.setText(app.getNombre());
        // A hidden spinner or check mark is GONE, so it takes no space in the row.
        holder.progressView.setVisibility(state.isInstalling() ? View.VISIBLE : View.GONE);
        holder.installedView.setVisibility(state.isInstalled() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled row never keeps the click target
        // of the state it showed before.
        holder.itemView.setOnClickListener(new ClickAction(1, this, state));
    }

    @Override // recycler.ItemAdapter
    public final ItemViewHolder onCreateViewHolder(RecyclerView parent) {
        Context context = parent.getContext();
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(inflate);
    }
}
