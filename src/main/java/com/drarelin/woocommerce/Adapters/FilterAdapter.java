/*
 * Adapter for an ExpandableListView: group i is the i-th header label, and its children are looked
 * up in the map under that label, so every header needs a list in the map or the lookups throw.
 * Group rows are inflated from the platform's simple expandable item layout and recycled. Child
 * rows are not recycled: they are the map's own CheckBox objects, so the caller can read the
 * ticked values straight from the CheckBoxes it supplied.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of the filter's attributes (the groups, by label) and their values (the
 * children: the CheckBoxes themselves, so their checked state stays with them).
 */
public class FilterAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<CheckBox>> _listDataChild;

    public FilterAdapter(Context context, List<String> listDataHeader, HashMap<String, List<CheckBox>> listDataChild) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false, and they change if
        // headers or values are reordered.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored because a recycled row belongs to another value, and handing it
        // out would lose this value's CheckBox and its checked state.
        CheckBox checkBox = (CheckBox) getChild(groupPosition, childPosition);
        // The same CheckBox is handed out each time, so it leaves the row it was in before.
        if (checkBox.getParent() != null) {
            ((ViewGroup) checkBox.getParent()).removeView(checkBox);
        }
        return checkBox;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed so the row gets its layout params, but attachRoot is false
            // because the list attaches the row itself.
            convertView = LayoutInflater.from(_context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
