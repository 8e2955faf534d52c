/*
 * Adds loading and finished callbacks to the header/footer contract, plus a bind call that reports
 * whether more data remains.
 */
package com.valneto.shop.Business.CustomView.RecyclerViewPlugin;

public interface IloadMoreView extends IBaseView {
    /*正在刷新中*/
    void onLoading();
    /*刷新完成*/
    void onFinish();
    /*绑定view是并没有动画，而且还有isHasMoreData这个参数可以判断是否还有更多数据或者已经到底，可以作出做出根据数据情况的提示语*/
    void onBindView(boolean isHasMoreData);

}
