/*
 * Callback that hands over an order id; its one method has the same name as the interface.
 */
package com.valneto.shop.Business.Listener;

/**
 * 物流信息
 */
public interface OrderWuliuCallBack {
    void OrderWuliuCallBack(String orderId);
}
