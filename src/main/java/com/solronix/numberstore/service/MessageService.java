/*
 * Polls the server for new messages for as long as the service exists. Every 5 seconds a
 * single-thread scheduled executor calls ApiClient.pullMessage. For each returned message type,
 * the service reads the stored messages of that type from MessageDao and takes the first one's id,
 * or "0" when none is stored. It then calls fetchMessages, which requests messages of that type
 * with that id, saves the returned list through MessageDao and posts a MessageEventEntity on
 * RxBus. Polling starts in onCreate and stops in onDestroy, whatever start commands arrive.
 */
package com.solronix.numberstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hwangjr.rxbus.RxBus;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.database.MessageDao;
import com.solronix.numberstore.entity.busevent.MessageEventEntity;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.entity.http.resp.MessageRespEntity;
import com.solronix.numberstore.entity.http.resp.PullMessageEntity;
import com.solronix.numberstore.entity.http.resp.PullMessageRespEntity;
import com.solronix.numberstore.util.Constant;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 消息服务
 *
 */
public class MessageService extends Service {

    /**
     * A single-worker pool created in onCreate and shut down in onDestroy.
     */
    private ScheduledExecutorService executor;

    /**
     * Kept so onDestroy can cancel the repeating poll.
     */
    private ScheduledFuture<?> messageTask;

    public MessageService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 每隔5秒定时拉取消息
        executor = Executors.newScheduledThreadPool(1);
        // With a fixed delay, the first poll runs 5 seconds after creation and each later one 5
        // seconds after the previous run returns, so runs never overlap on this executor.
        messageTask = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                ApiClient
                        .getInstance()
                        .pullMessage()
                        .subscribe(new Subscriber<BaseRespEntity<PullMessageRespEntity>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Errors are only printed. The run still returns normally, so the
                                // next scheduled poll goes ahead.
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseRespEntity<PullMessageRespEntity> respEntity) {
                                // Calling equals on the constant means a null code simply fails
                                // the check instead of throwing.
                                if (respEntity != null && Constant.ErrorCode.REQUEST_SUCCESS.equals(respEntity.getCode())) {
                                    for (PullMessageEntity pullMessageEntity: respEntity.getData().getList()) {
                                        List<MessageEntity> msgList = MessageDao.getInstance(MessageService.this)
                                                .getMessages(pullMessageEntity.getType());
                                        // "0" is sent when no message of this type is stored yet.
                                        // Otherwise the id of whichever message MessageDao returns
                                        // first is sent.
                                        String messageId = "0";
                                        if (msgList != null && msgList.size() > 0) {
                                            messageId = msgList.get(0).getId();
                                        }
                                        // One fetch is issued per pulled entry, so a reply listing
                                        // three types starts three getMessage requests.
                                        fetchMessages(messageId, pullMessageEntity.getType());
                                    }
                                }
                            }
                        });
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to the base class. Polling does not depend on start commands because it is set up
        // in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) stops further runs and interrupts one in progress; shutdown then lets the
        // worker thread end.
        messageTask.cancel(true);
        executor.shutdown();
    }

    /**
     * 获取消息信息
     * @param messageId 消息id
     * @param messageType 消息类型
     */
    private void fetchMessages(String messageId, String messageType) {
        ApiClient
                .getInstance()
                .getMessage(messageType, messageId)
                .subscribe(new Subscriber<BaseRespEntity<MessageRespEntity>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseRespEntity<MessageRespEntity> messageRespEntity) {
                        // The list is saved before the event is posted, and one MessageEventEntity
                        // is posted per fetch that reaches onNext. A pull listing three types can
                        // therefore produce three events.
                        MessageDao.getInstance(MessageService.this).saveMessages(messageRespEntity.getData().getList());
                        RxBus.get().post(new MessageEventEntity());
                    }
                });
    }
}
