package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.web.HeaderEntity;
import com.solronix.numberstore.entity.http.web.ShopCarInfoWebEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Cart count updates and order submission go through the presenter.
 */
public interface ShopCartContract {
    interface ShopCartPresenter extends IPresenter {
        void updateCount(int count);
        void submitOrder(String params,String msg,String number);
    }

    interface ShopCartView extends IView {

        void initLayout();
        void showLoading(boolean isLoading);

        void setHeader(HeaderEntity header);
        void setShopCarInfo(ShopCarInfoWebEntity infoEntity);
        /**
         * Calls a page JavaScript function with one string parameter.
         */
        void callJavascript(String function, String param);

        void showPage(String url, String title);
        void downloadApk(String url);
    }
}
