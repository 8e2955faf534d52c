/*
 * Three linked NumberPickers for province, city and county, filled from the assets JSON read once
 * at construction. Changing a higher picker rebuilds every picker below it, each starting at its
 * first entry. fill sets one picker's names and recurses down the chain, and cities() reads the
 * selected province's city list. onValueChange reports the current strings to the callback
 * registered with getCallBack.
 */
package com.valneto.shop.Business.CustomView.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省 / 市 / 区县 三级选择器，地区数据来自 assets/city.json：
 * [{"name":省,"city":[{"name":市,"area":[区县...]}]}]
 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Receives the joined province, city and county string first, then each part on its own.
     */
    public interface CityCallBack {
        void getCityString(String city, String province, String cityName, String couny);
    }

    private final NumberPicker mProvince;
    private final NumberPicker mCity;
    private final NumberPicker mCouny;
    private JSONArray mData;
    private CityCallBack mCallBack;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mProvince = addPicker(context);
        mCity = addPicker(context);
        mCouny = addPicker(context);
        // Any read or parse failure leaves an empty array, so the pickers show a single blank
        // entry and construction does not fail.
        try (InputStream in = context.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the asset in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            mData = new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            mData = new JSONArray();
        }
        // Filling the province picker cascades to the city and county pickers.
        fill(mProvince, mData, 0);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 以 list 的名字填充 picker，并依次刷新下一级
     */
    private void fill(NumberPicker picker, JSONArray list, int value) {
        // Keeps at least one slot, so an empty list yields one blank name, min and max stay 0, and
        // name() can still index the picker.
        String[] names = new String[Math.max(list.length(), 1)];
        names[0] = "";
        for (int i = 0; i < list.length(); i++) {
            Object item = list.opt(i);
            // Objects contribute their name key, while plain values such as county strings are
            // used as they are.
            names[i] = item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item);
        }
        // Detaching the old names before changing the range keeps the previous array from being
        // checked against the new bounds, for example when going from 3 cities to 5.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        if (picker == mProvince) {
            fill(mCity, cities(), 0);
        } else if (picker == mCity) {
            JSONObject city = cities().optJSONObject(mCity.getValue());
            fill(mCouny, city == null ? new JSONArray() : city.optJSONArray("area"), 0);
        }
    }

    private JSONArray cities() {
        // Uses the province picker's current value as the index into the top-level array; a
        // missing entry gives an empty list.
        JSONObject province = mData.optJSONObject(mProvince.getValue());
        return province == null ? new JSONArray() : province.optJSONArray("city");
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The county picker has no level below it, so its own change needs no rebuild. Province
        // and city refill themselves at newVal to refresh their children.
        if (picker != mCouny) {
            fill(picker, picker == mProvince ? mData : cities(), newVal);
        }
        if (mCallBack != null) {
            mCallBack.getCityString(getCity_string(), getprovince_string(), name(mCity), getcouny_string());
        }
    }

    /**
     * The pickers hold positions, not names, so the displayed names are indexed by the selected
     * value.
     */
    private static String name(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public void getCallBack(CityCallBack callBack) {
        mCallBack = callBack;
    }

    public String getCity_string() {
        return getprovince_string() + name(mCity) + getcouny_string();
    }

    public String getprovince_string() {
        return name(mProvince);
    }

    public String getcouny_string() {
        return name(mCouny);
    }
}
