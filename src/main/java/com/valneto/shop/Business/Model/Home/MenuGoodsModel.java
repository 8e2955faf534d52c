/*
 * Holds one home-menu entry (a name, an integer id and a drawable resource id) and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, name then menuId then drawableId, or values are read back into the wrong
 * fields.
 */
package com.valneto.shop.Business.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

public  class MenuGoodsModel implements Parcelable{

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    private int drawableId;
    private String menuName;
    private int menuId;

    /**
     * Leaves drawableId and menuId at their default of 0.
     */
    public MenuGoodsModel(String menuName) {
        this.menuName = menuName;
    }

    /**
     * menuId stays 0 unless setMenuId is called afterwards.
     */
    public MenuGoodsModel(String menuName, int drawableId) {
        this.menuName = menuName;
        this.drawableId = drawableId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.menuName);
        dest.writeInt(this.menuId);
        dest.writeInt(this.drawableId);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding a field means changing both
     * methods.
     */
    protected MenuGoodsModel(Parcel in) {
        this.menuName = in.readString();
        this.menuId = in.readInt();
        this.drawableId = in.readInt();
    }

    /**
     * Android finds this field by name when it rebuilds instances or arrays from a Parcel.
     */
    public static final Parcelable.Creator<MenuGoodsModel> CREATOR = new Parcelable.Creator<MenuGoodsModel>() {
        @Override
        public MenuGoodsModel createFromParcel(Parcel source) {
            return new MenuGoodsModel(source);
        }

        @Override
        public MenuGoodsModel[] newArray(int size) {
            return new MenuGoodsModel[size];
        }
    };
}
