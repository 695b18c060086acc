/*
 * Looks up the four child views of an app row once, when the row is created, and keeps them in
 * fields so each later bind can set them without searching the layout again.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvelia.app.R;

import recycler.ItemViewHolder;

public final class AppViewHolder extends ItemViewHolder {
    public final ImageView iconView;
    public final TextView nameView;
    public final ProgressBar progressView;
    public final ImageView installedView;

    public AppViewHolder(View view) {
        super(view);
        // The lookups and casts expect the layout to have these ids with these view types; a view
        // of another type fails here with ClassCastException.
        View findViewById = view.findViewById(R.id.imageViewIcon);
        this.iconView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.textViewAppName);
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.progressInstalling);
        this.progressView = (ProgressBar) findViewById3;
        View findViewById4 = view.findViewById(R.id.imageViewInstalled);
        this.installedView = (ImageView) findViewById4;
    }
}
