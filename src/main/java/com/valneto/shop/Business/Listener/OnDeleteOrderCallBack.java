/*
 * Callback that hands over the id, as a string, of an order to delete.
 */
package com.valneto.shop.Business.Listener;

public interface OnDeleteOrderCallBack {
    void onDeleteId(String orderId);
}
