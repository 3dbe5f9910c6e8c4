/*
 * Session detail contract: the view gets the user's name, role, agent name and number to show, and
 * the presenter handles a logout request.
 */
package com.solronix.numberstore.contract.session;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * User info is shown as plain strings.
 */
public interface SessionDetailContract {
    interface SessionDetailPresenter extends IPresenter {
        void requestLogout();
    }

    interface SessionDetailView extends IView{
        void showUserInfo(String userName, String roleName, String agentName, String userNumber);
    }
}
