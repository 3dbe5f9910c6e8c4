package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

import java.util.List;

/**
 * Messages are loaded per message type.
 */
public interface MessageContract {
    interface MessagePresenter extends IPresenter {
        void syncMessageType(String type);
        /**
         * Deleting and the long press work on one message at a time.
         */
        void deleteMessage(MessageEntity message);
    }

    interface MessageView extends IView {
        void showMessages(List<MessageEntity> messages);
        void onMessageLongClick(MessageEntity message);
    }
}
