/*
 * Session list contract: the presenter pulls messages and deletes a session by its id, while the
 * view shows the sessions as a list of entities and is told of a long press on one.
 */
package com.solronix.numberstore.contract.session;

import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

import java.util.List;

public interface SessionListContract {

    interface SessionListPresenter extends IPresenter{
        void pullMessages();

        void deleteSession(String sessionId);
    }

    interface SessionListView extends IView{
        void showSessions(List<MessageSessionEntity> sessions);
        /**
         * A long press on one session of the list.
         */
        void onSessionLongClick(MessageSessionEntity session);
    }

}
