/*
 * Cart page contract: the presenter receives page bridge calls as a parameter, a value and a
 * callback name, plus the pay error code, and drives the view, which shows the header, cart info,
 * loading state, countdown and other pages and calls back into the page by name.
 */
package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.web.HeaderEntity;
import com.solronix.numberstore.entity.http.web.ShopCarInfoWebEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Page bridge calls and pay results go through the presenter.
 */
public interface ShopCartContract {
    interface ShopCartPresenter extends IPresenter {
        void sendPayStatus(int errCode);
        void handleJsCall(String param,String value,String callBackName);
    }

    interface ShopCartView extends IView {

        void hideCountdown();
        void showLoading(boolean isLoading);

        void setHeader(HeaderEntity header);
        void setShopCarInfo(ShopCarInfoWebEntity infoEntity);
        void callJs(String param, String callbackName);

        void showPage(String title, String url);
        void showCountdown(String time);
    }
}
