/*
 * Lists goods under refund, reusing the order row layout and the goods binding of
 * CarContentAdapter. Each row shows the shop header when isHave() is true and a fixed refunding
 * status, and opens OrderTuiKuanActivity with its GoodsInfo when tapped. Rows that carry an order
 * id also show the footer with a single cancel-refund button, whose tap sends that order id to the
 * CancalOrderCallBack.
 */
package com.valneto.shop.Business.Adapter.personadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.other.OrderTuiKuanActivity;
import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.Listener.CancalOrderCallBack;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 退款订单列表：最后一行可取消退款，点击一行打开退款详情
 */
public class OrderTuiKuanAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsInfo> list = new ArrayList<>();
    private CancalOrderCallBack mCallBack;

    public OrderTuiKuanAdapter(Context context) {
        this.context = context;
    }

    public void setCancalOrderCallBack(CancalOrderCallBack callBack) {
        mCallBack = callBack;
    }

    public void setData(ArrayList<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_row, null);
        }
        final GoodsInfo info = list.get(i);
        // Header visibility follows isHave(); rows without it show only the goods part. The status
        // text is fixed because every row here is under refund.
        view.findViewById(R.id.order_header).setVisibility(info.isHave() ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.order_shop_name)).setText(info.getGoodsBusinessName());
        ((TextView) view.findViewById(R.id.order_status)).setText("退款中");
        CarContentAdapter.bindGoods(context, view, info);
        // The row tap passes the GoodsInfo as "goodsinfo", so GoodsInfo must be Serializable or
        // Parcelable.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderTuiKuanActivity.class);
                intent.putExtra("goodsinfo", info);
                context.startActivity(intent);
            }
        });
        // Only the right button is used, so the left one is hidden on every bind.
        view.findViewById(R.id.order_btn_left).setVisibility(View.GONE);
        Button right = (Button) view.findViewById(R.id.order_btn_right);
        // A null order id hides the whole footer and skips wiring the button.
        view.findViewById(R.id.order_footer).setVisibility(info.getOrderId() == null ? View.GONE : View.VISIBLE);
        if (info.getOrderId() != null) {
            right.setText("取消退款");
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, the tap is ignored.
                    if (mCallBack != null) {
                        mCallBack.onCancalOrderId(info.getOrderId());
                    }
                }
            });
        }
        return view;
    }
}
