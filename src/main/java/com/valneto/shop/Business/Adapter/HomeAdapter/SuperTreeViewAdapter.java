/*
 * Drives an outer ExpandableListView whose groups are SuperTreeNode parents. Each group's single
 * child row is a whole nested ExpandableListView, built on a TreeViewAdapter, for that node's
 * TreeNode list. The outer header rows reuse TreeViewAdapter's text-row helper, so they share its
 * 40 dp row height. The nested list forwards child clicks to the listener given to the
 * constructor. Expanding an outer group also broadcasts its position, and the nested list resizes
 * itself as its own groups open and close.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省 / 市 / 区县 三级列表：省为外层分组，每个省展开为一个城市 / 区县的两级列表。
 * 展开一个省时发送 "proince" 广播，"pro" 为省的序号。
 */
public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

    public static class SuperTreeNode {
        public String parent;
        public List<TreeViewAdapter.TreeNode> childs = new ArrayList<>();
    }

    private Context context;
    private ExpandableListView.OnChildClickListener stvClickEvent;
    private List<SuperTreeNode> superTreeNodes = new ArrayList<>();
    /**
     * Used only for getTextView, which gives the outer headers the same height as the nested rows
     * and no left padding.
     */
    private TreeViewAdapter groupAdapter;

    public SuperTreeViewAdapter(Context context, ExpandableListView.OnChildClickListener stvClickEvent) {
        this.context = context;
        this.stvClickEvent = stvClickEvent;
        groupAdapter = new TreeViewAdapter(context, 40);
    }

    /**
     * Returns the live list, so changes made by the caller show after the next refresh.
     */
    public List<SuperTreeNode> GetTreeNode() {
        return superTreeNodes;
    }

    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        superTreeNodes = nodes;
        notifyDataSetChanged();
    }

    /**
     * Clears in place without notifying; after UpdateTreeNode this empties the caller's list too.
     */
    public void RemoveAll() {
        superTreeNodes.clear();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        Intent intent = new Intent("proince");
        intent.putExtra("pro", groupPosition);
        context.sendBroadcast(intent);
    }

    @Override
    public int getGroupCount() {
        return superTreeNodes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: the nested list holding all its cities, which getChild
        // returns as a whole.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return superTreeNodes.get(groupPosition).parent;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes.get(groupPosition).childs;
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
        return groupAdapter.getTextView(superTreeNodes.get(groupPosition).parent, 0);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new nested list and adapter are built on every call, ignoring convertView, so no
        // expand state carries over between binds. The first height fits one row per city with all
        // cities closed: 40 dp at density 2 gives 80 px rows, so 3 cities give 240 px.
        final List<TreeViewAdapter.TreeNode> cities = superTreeNodes.get(groupPosition).childs;
        final ExpandableListView cityList = new ExpandableListView(context);
        final TreeViewAdapter adapter = new TreeViewAdapter(context, 40);
        adapter.UpdateTreeNode(cities);
        cityList.setAdapter(adapter);
        cityList.setOnChildClickListener(stvClickEvent);
        final int rowHeight = adapter.getRowHeight();
        cityList.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * cities.size()));
        // 展开或收起城市时，列表高度随可见行数变化
        ExpandableListView.OnGroupExpandListener resize = new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                // Counts one row per city plus the districts of each open city. With 80 px rows, 3
                // cities and one open city of 5 districts give 8 rows, or 640 px.
                int rows = cities.size();
                for (int i = 0; i < cities.size(); i++) {
                    if (cityList.isGroupExpanded(i)) {
                        rows += cities.get(i).childs.size();
                    }
                }
                cityList.getLayoutParams().height = rowHeight * rows;
                cityList.requestLayout();
            }
        };
        cityList.setOnGroupExpandListener(resize);
        cityList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int position) {
                // Collapse reruns the same count from the current expanded states.
                resize.onGroupExpand(position);
            }
        });
        return cityList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
