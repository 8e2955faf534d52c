/*
 * Callback that hands over the goods id of a collection entry to remove.
 */
package com.valneto.shop.Business.Listener;

public interface DelCollectCallBack {
    void OnDelGoodsId(String goodsId);
}
