/*
 * A compound view that inflates item_view_layout into itself and shows a single line of text
 * through bindText. Each of the three constructors runs init. In the layout editor's preview, the
 * text view lookup is skipped, so bindText works only on views built at runtime.
 */
package com.valneto.shop.Business.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneto.shop.R;

/**
 * 自定义商品 　 订单条目
 */
public class ItemViewLayout extends LinearLayout {

    LinearLayout itemViewLayout;
    private TextView itemViewTv;

    public ItemViewLayout(Context context) {
        super(context);
        init(context);
    }

    public ItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemViewLayout(Context context,
                          AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Because this is passed as the root, the layout is attached as a child of this view, and
        // the call returns this same view. The cast to LinearLayout therefore always holds.
        itemViewLayout = (LinearLayout) View.inflate(context, R.layout.item_view_layout, this);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {

        itemViewTv = (TextView) itemViewLayout.findViewById(R.id.item_view_tv);

    }

    public void bindText(String contentStr) {
        // This relies on initView having run, which happens only outside edit mode.
        itemViewTv.setText(contentStr);
    }
}
