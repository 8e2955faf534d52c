/*
 * Lists saved delivery addresses from User records. Each row shows name and phone, the address
 * with a default marker, and edit and delete buttons. Edit opens UpdataAddressActivity directly
 * with the whole User, while delete only hands the address id to the DelAddress listener, so the
 * screen does the removal.
 */
package com.valneto.shop.Business.Adapter.personadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.person.UpdataAddressActivity;
import com.valneto.shop.Business.Model.User;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 收货地址列表：编辑、删除
 */
public class AddressAdapter extends BaseAdapter {

    public interface DelAddress {
        void onAddre(String addre);
    }

    private Context context;
    private ArrayList<User> list = new ArrayList<>();
    private DelAddress mDelAddress;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setOnDelAddressListener(DelAddress delAddress) {
        mDelAddress = delAddress;
    }

    public void setData(ArrayList<User> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
        }
        // The detail line gets the "[默认] " prefix only when getIsDefult() equals "1". Because
        // equals is called on the literal, a null flag simply shows no marker.
        final User user = list.get(i);
        ((TextView) view.findViewById(R.id.address_name)).setText(user.getUserName() + "  " + user.getUserPhone());
        ((TextView) view.findViewById(R.id.address_detail)).setText(
                ("1".equals(user.getIsDefult()) ? "[默认] " : "") + user.getUserAddress());
        // Both listeners are reset on every bind, so a recycled row acts on the address it now
        // shows.
        view.findViewById(R.id.address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdataAddressActivity.class);
                // Passing the User through putExtra requires it to be Serializable or Parcelable.
                intent.putExtra("useraddress", user);
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.address_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the delete tap does nothing.
                if (mDelAddress != null) {
                    mDelAddress.onAddre(user.getAddressId());
                }
            }
        });
        return view;
    }
}
