/*
 * Callback that hands over the id, as a string, of an order to confirm.
 */
package com.valneto.shop.Business.Listener;

public interface SureOrderCallBack {
    void sureOrderId(String orderId);
}
