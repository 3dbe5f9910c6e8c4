package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

import java.util.List;

/**
 * Messages are loaded per session id.
 */
public interface MessageContract {
    interface MessagePresenter extends IPresenter {
        void loadMessage(String sessionId);
        /**
         * Reading and showing work on one message at a time.
         */
        void readMessage(MessageEntity message);
    }

    interface MessageView extends IView {
        void showMessages(List<MessageEntity> messages);
        void showMessage(MessageEntity message);
    }
}
