/*
 * Shows the locally stored messages of one type and keeps that store up to date from the server.
 * syncMessageType records the type on screen and asks the server which types have news. For each
 * listed type, fetchMessages downloads and saves the messages after the first stored message's id.
 * When the saved type is still the one on screen, reloadMessages reads it back from the store on
 * the io scheduler, hands it to the view on the main thread, then marks that type read.
 * currentType is the state every one of these steps reads. The constructor registers on RxBus and
 * onDestroy unregisters, so setMessage only receives events between the two.
 */
package com.solronix.numberstore.presenter;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.MessageContract;
import com.solronix.numberstore.database.MessageDao;
import com.solronix.numberstore.entity.busevent.MessageEventEntity;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.entity.http.resp.MessageRespEntity;
import com.solronix.numberstore.entity.http.resp.PullMessageEntity;
import com.solronix.numberstore.entity.http.resp.PullMessageRespEntity;
import com.solronix.numberstore.util.Constant;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListPresenter extends BasePresenter<MessageContract.MessageView> implements
        MessageContract.MessagePresenter {
    /**
     * The message type on screen. It is null until syncMessageType sets it, and it is read when
     * each callback runs, not when the request was made.
     */
    private String currentType;

    public MessageListPresenter(MessageContract.MessageView view) {
        super(view);
        // Registration lets setMessage receive the MessageEventEntity posts sent after a pull;
        // onDestroy must undo it.
        RxBus.get().register(this);
    }

    /**
     * 拉取指定消息类型列表
     */
    private void fetchMessages(String refId, final String type) {
        // There is no subscribeOn or observeOn, so onNext runs on whichever thread getMessage
        // emits on, and the database write happens there.
        Subscription subscription = ApiClient.getInstance().getMessage(type, refId)
                .subscribe(new Subscriber<BaseRespEntity<MessageRespEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged, so nothing is saved and the list on
                        // screen stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseRespEntity<MessageRespEntity> response) {
                        MessageDao.getInstance(view.getContext()).saveMessages
                                (response.getData().getList());
                        // The response is always saved, but it is shown only when its type still
                        // matches currentType. If syncMessageType switched types while the request
                        // was pending, the old type is stored without redrawing the screen.
                        if (TextUtils.equals(type, currentType)) {
                            reloadMessages();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 重新加载本地的消息列表
     */
    private void reloadMessages() {
        // The store is read on the io scheduler and the result goes to the main thread, because
        // showMessages touches the view.
        Subscription subscription = Observable.unsafeCreate(new Observable
                .OnSubscribe<List<MessageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageEntity>> subscriber) {
                List<MessageEntity> list = MessageDao.getInstance(view.getContext())
                        .getMessages(currentType);
                // A subscriber that has already unsubscribed gets no emission.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read passes null to the view, so showMessages has to accept
                        // null.
                        view.showMessages(null);
                    }

                    @Override
                    public void onNext(List<MessageEntity> list) {
                        view.showMessages(list);
                        // Messages are marked read only after a load succeeds.
                        clearMessages();
                    }
                });
        subscriptions.add(subscription);
    }

    public void clearMessages() {
        // A plain thread is not held in subscriptions, so it keeps running after onDestroy. It
        // reads currentType when it runs, not when clearMessages was called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageDao.getInstance(view.getContext()).markSessionRead(currentType);
            }
        }).start();
    }

    @Override
    public void deleteMessage(final MessageEntity message) {
        Subscription subscription = Observable.unsafeCreate(new Observable
                .OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isDeleted = MessageDao.getInstance(view.getContext())
                        .deleteMessage(message);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(isDeleted);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (b) {
                            reloadMessages();
                        }
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void syncMessageType(String type) {
        // currentType is set before the request, so every fetch callback and the final reload
        // compare against the new type.
        this.currentType = type;
        Subscription subscription = ApiClient.getInstance().pullMessage().subscribe(new Subscriber
                <BaseRespEntity<PullMessageRespEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseRespEntity<PullMessageRespEntity> response) {
                // A null response or a code other than success does nothing, not even a local
                // reload.
                if (response != null && Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    // 若无新拉取消息，则直接重新加载本地消息
                    // With no new messages of the type on screen, it is shown straight from the
                    // store; the fetch of its own type reloads it otherwise.
                    boolean typeListed = false;

                    // 若有新拉取消息，则拉取对应类型的消息内容
                    for (final PullMessageEntity entity : response.getData().getList()) {
                        typeListed |= TextUtils.equals(entity.getType(), currentType);
                        // This reads the store on the thread the pull emits on. For example, if
                        // the stored list of a type starts with id "57", the fetch asks from "57";
                        // an empty or null list asks from "0".
                        List<MessageEntity> list = MessageDao.getInstance(view.getContext())
                                .getMessages(entity.getType());
                        // 若对应类型消息内容尚未下拉，则pull 0
                        String refId = "0";
                        if (null != list && list.size() > 0) {
                            refId = list.get(0).getId();
                        }
                        // One request is made per listed entry, and each one saves and may reload
                        // on its own. Two entries for the type on screen reload it twice.
                        fetchMessages(refId, entity.getType());
                    }
                    if (!typeListed) {
                        reloadMessages();
                    }
                }
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Any post of MessageEventEntity rereads currentType from the store. This runs on RxBus's io
     * thread and passes the list to the view from that thread, without the main-thread hop that
     * reloadMessages makes.
     */
    @Subscribe(thread = EventThread.IO)
    public void setMessage(MessageEventEntity entity) {
        List<MessageEntity> list = MessageDao.getInstance(view.getContext()).getMessages
                (currentType);
        view.showMessages(list);
    }
}
