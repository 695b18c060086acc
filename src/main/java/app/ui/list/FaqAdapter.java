/*
 * Feeds an expandable list of questions and answers from two parallel arrays: groups[i] is a title
 * row and children[i] holds the answer rows shown under it. Title and answer views are inflated
 * only when the list passes no view to recycle, and each call then just resets the text. Ids are
 * plain positions and are declared unstable, and answer rows cannot be selected.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvelia.app.R;

public final class FaqAdapter extends BaseExpandableListAdapter {
    /**
     * Needs an entry for every group index, because getChildrenCount and getChild index it by
     * group position; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public final String[][] children;
    public final Context context;
    public final String[] groups;

    public FaqAdapter(FragmentActivity activity, String[] groups, String[][] children) {
        this.context = activity;
        this.groups = groups;
        this.children = children;
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int groupPosition, int childPosition) {
        // Nothing is bounds-checked here; the positions are expected to come from the counts this
        // adapter reports.
        return this.children[groupPosition][childPosition];
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and are unique only within one group, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        String str = (String) getChild(groupPosition, childPosition);
        View view = convertView;
        // A recycled view already has the faq_answer layout, so only its text is replaced below.
        if (convertView == null) {
            Object systemService = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view is not attached and the list adds it itself.
            view = ((LayoutInflater) systemService).inflate(R.layout.faq_answer, (ViewGroup) null);
        }
        ((TextView) view.findViewById(R.id.faq_answer_view)).setText(str);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int groupPosition) {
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
        // Read straight from the array instead of through getGroup, with the same result.
        String str = this.groups[groupPosition];
        View view = convertView;
        if (convertView == null) {
            Object systemService = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = ((LayoutInflater) systemService).inflate(R.layout.faq_title, (ViewGroup) null);
        }
        TextView textView = (TextView) view.findViewById(R.id.faq_title_view);
        // With a null typeface the default family is used in bold.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(str);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        // False because the ids come from positions and shift whenever the arrays change.
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are display only, so the list treats child rows as not selectable.
        return false;
    }
}
