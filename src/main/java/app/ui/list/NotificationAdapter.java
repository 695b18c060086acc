/*
 * Feeds an expandable list of notifications from parallel arrays: groups[i] is a title, dates[i]
 * is the date shown with it, and children[i] holds the message rows under it. Views are inflated
 * only when the list passes no view to recycle; after that, each call just resets the text. The
 * fields are public and start out null, so context, groups, dates and children must all be
 * assigned before the list first asks for counts or views, or those calls throw
 * NullPointerException.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obvelia.app.R;

public final class NotificationAdapter extends BaseExpandableListAdapter {
    public String[][] children;
    public Context context;
    /**
     * Indexed by group position alongside groups, so it needs at least as many entries as groups.
     */
    public String[] dates;
    public String[] groups;

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int groupPosition, int childPosition) {
        return this.children[groupPosition][childPosition];
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int groupPosition, int childPosition) {
        // Position ids are unique only within a group, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        String str = (String) getChild(groupPosition, childPosition);
        View view = convertView;
        // A recycled view already has the notification_description layout, so only the message
        // text is replaced.
        if (convertView == null) {
            Object systemService = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = ((LayoutInflater) systemService).inflate(R.layout.notification_description, (ViewGroup) null);
        }
        ((TextView) view.findViewById(R.id.notification_message_view)).setText(str);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int groupPosition) {
        // Throws if children has fewer rows than groups, since the list asks for every group
        // index.
        return this.children[groupPosition].length;
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int groupPosition) {
        return this.groups[groupPosition];
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        return this.groups.length;
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(
            int groupPosition,
            boolean isExpanded, View convertView, ViewGroup parent) {
        String str = this.groups[groupPosition];
        View view = convertView;
        if (convertView == null) {
            Object systemService = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = ((LayoutInflater) systemService).inflate(R.layout.notification_title, (ViewGroup) null);
        }
        // The date is set on every call so that a recycled title row never shows the previous
        // group's date.
        TextView textView = (TextView) view.findViewById(R.id.notification_title_view);
        ((TextView) view.findViewById(R.id.notification_date_view)).setText(this.dates[groupPosition]);
        // A null typeface gives the default family in bold.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(str);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        // False because the ids are positions and shift whenever the arrays are replaced.
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Message rows are display only and cannot be selected.
        return false;
    }
}
