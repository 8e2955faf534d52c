/*
 * Builds the order list, one row per GoodsInfo. A row shows a shop header when isHave() is true,
 * has its goods part filled by bindGoods, and gets a footer of action buttons when it carries an
 * order id. The status text comes from getType() through statusText, while the buttons are chosen
 * from getIsEndType(), so the two codes are read separately. Button taps go to five optional
 * listeners set by the screen, while paying opens PayActivity directly. OrderThingAdapter and
 * OrderTuiKuanAdapter also call bindGoods, so their layouts need the same goods view ids.
 */
package com.valneto.shop.Business.Adapter.shopcaradapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.Home.PayActivity;
import com.valneto.shop.Business.Activity.other.OrderThingActivity;
import com.valneto.shop.Business.Listener.CancalOrderCallBack;
import com.valneto.shop.Business.Listener.OnDeleteOrderCallBack;
import com.valneto.shop.Business.Listener.OrderWuliuCallBack;
import com.valneto.shop.Business.Listener.SureOrderCallBack;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;

import java.util.ArrayList;

/**
 * 订单列表：每个商品一行，订单的第一行显示店铺和状态，最后一行显示按订单状态的操作。
 * 点击一行打开订单详情。
 */
public class CarContentAdapter extends BaseAdapter {

    /**
     * Receives the order id when a refund button is tapped.
     */
    public interface OnRefundMoney {
        void getOrderId(String orderId);
    }

    private Context context;
    private ArrayList<GoodsInfo> list = new ArrayList<>();
    private OnRefundMoney mRefund;
    private CancalOrderCallBack mCancal;
    private SureOrderCallBack mSure;
    private OrderWuliuCallBack mWuliu;
    private OnDeleteOrderCallBack mDelete;

    public CarContentAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends the next page into the list held now, which after setData is the caller's own list.
     */
    public void addData(ArrayList<GoodsInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnRefundMoneyListener(OnRefundMoney listener) {
        mRefund = listener;
    }

    public void setOnCancalListener(CancalOrderCallBack listener) {
        mCancal = listener;
    }

    public void setOnSureOrderCallBack(SureOrderCallBack listener) {
        mSure = listener;
    }

    public void setOrderWuliuCallBack(OrderWuliuCallBack listener) {
        mWuliu = listener;
    }

    public void setOnDeleteOrderCallBack(OnDeleteOrderCallBack listener) {
        mDelete = listener;
    }

    /**
     * Codes 0, 1, 8, 3, 4 and 9 get a status label, with 3 and 4 sharing one. Any other code, such
     * as 2, gives an empty string, so the status view is blank.
     */
    static String statusText(int type) {
        switch (type) {
            case 0:
                return "待付款";
            case 1:
                return "待发货";
            case 8:
                return "待收货";
            case 3:
            case 4:
                return "已完成";
            case 9:
                return "退款中";
            default:
                return "";
        }
    }

    /**
     * 商品部分：图片、名称、规格、价格、数量（订单行和订单详情共用）
     */
    public static void bindGoods(Context context, View view, GoodsInfo info) {
        // Fills the goods views by id in whatever layout view holds. A null description clears the
        // spec line rather than showing the prefix alone. The price gets a "￥" prefix and the
        // quantity an "x", so 3 pieces read "x3".
        Glide.with(context).load(info.getGoodsUrl()).placeholder(R.mipmap.loading_small_icon)
                .into((ImageView) view.findViewById(R.id.order_goods_img));
        ((TextView) view.findViewById(R.id.order_goods_title)).setText(info.getGoodsTitle());
        ((TextView) view.findViewById(R.id.order_goods_desc)).setText(info.getGoodsDescroption() == null ? "" : "规格：" + info.getGoodsDescroption());
        ((TextView) view.findViewById(R.id.order_goods_price)).setText("￥" + DecimalFormatUtil.getTowNumber(info.getGoodsPrice()));
        ((TextView) view.findViewById(R.id.order_goods_num)).setText("x" + info.getGoodsNum());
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
        view.findViewById(R.id.order_header).setVisibility(info.isHave() ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.order_shop_name)).setText(info.getGoodsBusinessName());
        ((TextView) view.findViewById(R.id.order_status)).setText(statusText(info.getType()));
        bindGoods(context, view, info);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderThingActivity.class);
                intent.putExtra("goodsinfo", info);
                context.startActivity(intent);
            }
        });
        // Rows without an order id hide the footer and return early, leaving their buttons
        // unbound.
        view.findViewById(R.id.order_footer).setVisibility(info.getOrderId() == null ? View.GONE : View.VISIBLE);
        if (info.getOrderId() == null) {
            return view;
        }
        Button left = (Button) view.findViewById(R.id.order_btn_left);
        Button right = (Button) view.findViewById(R.id.order_btn_right);
        Button third = (Button) view.findViewById(R.id.order_btn_refund);
        // The third button is hidden first on every bind, so a recycled row shows it only when
        // case 8 turns it on again.
        third.setVisibility(View.GONE);
        final String orderId = info.getOrderId();
        // Buttons follow getIsEndType(), not the type used for the status text. action() makes
        // each chosen button visible again, undoing any hiding left over on a recycled row.
        switch (info.getIsEndType()) {
            case 0:
                action(left, "取消订单", new Runnable() {
                    public void run() {
                        if (mCancal != null) mCancal.onCancalOrderId(orderId);
                    }
                });
                // Paying needs no listener: it opens PayActivity with the GoodsInfo as
                // "goodsinfo".
                action(right, "去付款", new Runnable() {
                    public void run() {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("goodsinfo", info);
                        context.startActivity(intent);
                    }
                });
                break;
            case 1:
                left.setVisibility(View.GONE);
                action(right, "申请退款", refund(orderId));
                break;
            case 8:
                // Tracking and refund are offered only where the screen handles them.
                left.setVisibility(View.GONE);
                // These checks use the listeners present at bind time, so a listener set later
                // shows its button only after the row is bound again.
                if (mWuliu != null) action(left, "查看物流", new Runnable() {
                    public void run() {
                        mWuliu.OrderWuliuCallBack(info.getWuliuNo());
                    }
                });
                if (mRefund != null) action(third, "申请退款", refund(orderId));
                action(right, "确认收货", new Runnable() {
                    public void run() {
                        if (mSure != null) mSure.sureOrderId(orderId);
                    }
                });
                break;
            case 3:
            case 4:
                action(left, "删除订单", new Runnable() {
                    public void run() {
                        if (mDelete != null) mDelete.onDeleteId(orderId);
                    }
                });
                action(right, "申请退款", refund(orderId));
                break;
            // Any other end type shows neither the left nor the right button, while the footer
            // itself stays visible.
            default:
                left.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Checks mRefund at tap time, so unlike the case 8 check it still works when the listener is
     * set after binding.
     */
    private Runnable refund(final String orderId) {
        return new Runnable() {
            public void run() {
                if (mRefund != null) mRefund.getOrderId(orderId);
            }
        };
    }

    /**
     * Every chosen button goes through here, so each is made visible, relabelled and given a fresh
     * click listener that replaces whatever a recycled row had.
     */
    private static void action(Button button, String text, final Runnable action) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }
}
