/*
 * Stand-in for the TagFlowLayout of the tag-flow library (com.zhy.view.flowlayout), which no registry serves:
 * a FlowLayout of tags from a TagAdapter; a tap selects a tag (up to the maximum count, one by default
 * replacing the other), marks it selected and calls the tag-click and select listeners.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mAdapter;
    private int mMaxSelectCount = -1;
    private final Set<Integer> mSelected = new LinkedHashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are not read here, so the maximum selection count comes only from
     * setMaxSelectCount, unlike the library, which reads it from the layout.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // The tags are built once per call; unlike the library's adapter, this one cannot notify
        // data changes or preselect tags.
        mAdapter = adapter;
        mSelected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position) {
        if (mMaxSelectCount == 0) return;
        if (mSelected.remove(position)) {
            getChildAt(position).setSelected(false);
        } else {
            if (mMaxSelectCount == 1 && !mSelected.isEmpty()) {
                int old = mSelected.iterator().next();
                mSelected.clear();
                getChildAt(old).setSelected(false);
            } else if (mMaxSelectCount > 0 && mSelected.size() >= mMaxSelectCount) {
                return;
            }
            mSelected.add(position);
            getChildAt(position).setSelected(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new LinkedHashSet<>(mSelected));
        }
    }
}
