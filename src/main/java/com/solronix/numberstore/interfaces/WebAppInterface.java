/*
 * Bridge object exposed to page JavaScript. Its one annotated method forwards each call's method
 * name, data and event strings unchanged to the ShopCartPresenter given at construction.
 */
package com.solronix.numberstore.interfaces;

import android.webkit.JavascriptInterface;

import com.solronix.numberstore.contract.ShopCartContract;

/**
 * Js通信事件
 *
 */
public class WebAppInterface {

    private ShopCartContract.ShopCartPresenter mPresenter;

    public WebAppInterface(ShopCartContract.ShopCartPresenter presenter){
        this.mPresenter = presenter;
    }

    /**
     * 调用Native方法，交给presenter处理
     */
    @JavascriptInterface
    public void callHandler(String methodName, String data, String event) {
        mPresenter.handleJsCall(methodName, data, event);
    }

}
