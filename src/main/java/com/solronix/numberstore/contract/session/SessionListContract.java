package com.solronix.numberstore.contract.session;

import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

import java.util.List;

/**
 * Sessions are listed as a whole, and deleted by sessionId.
 */
public interface SessionListContract {

    interface SessionListPresenter extends IPresenter{
        void loadSessions();

        void deleteSession(String sessionId);
    }

    interface SessionListView extends IView{
        void showSessions(List<MessageSessionEntity> sessions);
        /**
         * Shows a single session alongside the full list.
         */
        void showSession(MessageSessionEntity session);
    }

}
