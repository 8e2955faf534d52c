/*
 * Backs an ExpandableListView of cities and their districts: each TreeNode is a group row labelled
 * with parent, and its childs strings are the child rows. All rows are plain TextViews built in
 * code with one fixed height, and districts are indented twice as far as cities.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市 / 区县 两级列表
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {

    public static class TreeNode {
        public String parent;
        public List<String> childs = new ArrayList<>();
    }

    private Context context;
    /**
     * Row height in pixels, converted from the dp value given to the constructor.
     */
    private int rowHeight;
    private List<TreeNode> treeNodes = new ArrayList<>();

    /**
     * @param itemHeight 每行高度(dp)
     */
    public TreeViewAdapter(Context context, int itemHeight) {
        this.context = context;
        // Scales dp to pixels and truncates: 40 dp at density 1.5 gives 60, and at 2.75 gives 110.
        this.rowHeight = (int) (itemHeight * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Does not call notifyDataSetChanged, so set the nodes before the adapter is attached to its
     * list.
     */
    public void UpdateTreeNode(List<TreeNode> nodes) {
        treeNodes = nodes;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Builds a row of the fixed height, with the text centred vertically and indented by
     * paddingLeft pixels. Both row kinds come from here, so a new view is made on each bind and
     * convertView is never reused.
     */
    TextView getTextView(String text, int paddingLeft) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setPadding(paddingLeft, 0, 0, 0);
        textView.setText(text);
        return textView;
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition).parent;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return treeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getTextView(treeNodes.get(groupPosition).parent, rowHeight);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Districts are indented by two row heights and cities by one: with 80 px rows, that is
        // 160 px versus 80 px.
        return getTextView(treeNodes.get(groupPosition).childs.get(childPosition), rowHeight * 2);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
