/*
 * Callback that hands over the id, as a string, of an order to cancel.
 */
package com.valneto.shop.Business.Listener;

public interface CancalOrderCallBack {
    void onCancalOrderId(String orderId);
}
