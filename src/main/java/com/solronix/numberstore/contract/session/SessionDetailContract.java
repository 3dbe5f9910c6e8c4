package com.solronix.numberstore.contract.session;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Detail is shown as plain strings.
 */
public interface SessionDetailContract {
    interface SessionDetailPresenter extends IPresenter {
        void loadDetail();
    }

    interface SessionDetailView extends IView{
        void showDetail(String title, String desc, String iconUrl, String operateText);
    }
}
