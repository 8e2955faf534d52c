/*
 * A contract for RecyclerView header or footer views: create the view once, then bind it on each
 * reuse.
 */
package com.valneto.shop.Business.CustomView.RecyclerViewPlugin;

import android.view.View;
import android.view.ViewGroup;

public interface IBaseView {
    /*用来生成footerview或者headview，但仅限于第一次生成view被复用了的,将不会再生成*/
    View onCreateView(ViewGroup parent);
    /*复写此方法可以接收view的绑定*/
    void onBindView();
}
