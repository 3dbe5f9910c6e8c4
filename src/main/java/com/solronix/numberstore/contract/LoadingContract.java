package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Presenter pulls the messages, and the view only shows whether any is unread.
 */
public interface LoadingContract {

    interface LoadingPresenter extends IPresenter{
        void pullMessages();
    }

    interface LoadingView extends IView{
        void showUnreadBadge(boolean hasUnread);
    }
}
