/*
 * Keeps the message session list in sync between the server and the local MessageDao store.
 * pullMessages asks the server which message types have news. For each type it looks up the first
 * stored message id, or "0", and syncMessage fetches that type, saves the result and reloads the
 * list. loadSessions and deleteSession do their DAO work on the io scheduler and update the view
 * on the main thread. The presenter stays registered on RxBus from construction until onDestroy,
 * so a MessageEventEntity posted anywhere also reloads the sessions.
 */
package com.solronix.numberstore.presenter.home;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.contract.session.SessionListContract;
import com.solronix.numberstore.database.MessageDao;
import com.solronix.numberstore.entity.MessageSessionEntity;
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

/**
 * 信息汇总列表Presenter
 */
public class MessagePresenter extends BasePresenter<SessionListContract.SessionListView> implements SessionListContract.SessionListPresenter {

    public MessagePresenter(SessionListContract.SessionListView view) {
        super(view);
        // Registered here and unregistered in onDestroy; without the unregister, the bus would
        // keep delivering events to this presenter.
        RxBus.get().register(this);
    }

    private void syncMessage(final String id, final String type) {
        Subscription subscription = ApiClient.getInstance().getMessage(type, id)
                .subscribe(new Subscriber<BaseRespEntity<MessageRespEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseRespEntity<MessageRespEntity> messageRespEntityBaseRespEntity) {
                        // Saves the returned list into the DAO before reloading, so the view reads
                        // sessions from storage, never from the response.
                        MessageDao.getInstance(view.getContext()).saveMessages(messageRespEntityBaseRespEntity.getData().getList());
                        loadSessions();
                    }
                });
        subscriptions.add(subscription);
    }


    private void loadSessions() {
        Subscription subscription = Observable.unsafeCreate(new Observable.OnSubscribe<List<MessageSessionEntity>>() {
            @Override
            public void call(Subscriber<? super List<MessageSessionEntity>> subscriber) {
                // The DAO query runs on the io scheduler chosen below; the list reaches the view
                // on the main thread.
                List<MessageSessionEntity> list = MessageDao.getInstance(view.getContext()).getSessions();
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MessageSessionEntity>>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<MessageSessionEntity> list) {
                view.showSessions(list);
            }
        });

        subscriptions.add(subscription);

    }

    @Override
    public void pullMessages() {
        Subscription subscription = ApiClient.getInstance().pullMessage()
                .subscribe(new Subscriber<BaseRespEntity<PullMessageRespEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseRespEntity<PullMessageRespEntity> pullMessageRespEntityBaseRespEntity) {
                        // A null response, or any code other than REQUEST_SUCCESS, leaves the list
                        // untouched.
                        if (pullMessageRespEntityBaseRespEntity != null && Constant.ErrorCode.REQUEST_SUCCESS.equals(pullMessageRespEntityBaseRespEntity.getCode())) {
                            // With no new types, the local sessions are still reloaded so the view
                            // gets filled.
                            if (pullMessageRespEntityBaseRespEntity.getData().getList().size() == 0) {
                                loadSessions();
                            } else {
                                for (PullMessageEntity pullMessageEntity : pullMessageRespEntityBaseRespEntity.getData().getList()) {
                                    List<MessageEntity> messages = MessageDao.getInstance(view.getContext()).getMessages(pullMessageEntity.getType());
                                    // With no stored message for the type the id stays "0";
                                    // otherwise it is the id of the first entry getMessages
                                    // returns.
                                    String id = "0";
                                    if (messages != null && messages.size() > 0) {
                                        id = messages.get(0).getId();
                                    }
                                    // One request per type; each successful request saves and
                                    // reloads on its own, so one pull may refresh the view several
                                    // times.
                                    syncMessage(id, pullMessageEntity.getType());
                                }
                            }
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Runs on the bus IO thread; the event's contents are not read, so any event just reloads the
     * sessions from the DAO.
     */
    @Subscribe(thread = EventThread.IO)
    public void setMessage(MessageEventEntity entity) {
        List<MessageSessionEntity> list = MessageDao.getInstance(view.getContext()).getSessions();
        view.showSessions(list);
    }

    @Override
    public void onDestroy() {
        // The parent's onDestroy runs before the bus registration is dropped.
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void deleteSession(final String sessionId) {
        Subscription subscription = Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The DAO result decides the reload: only true triggers loadSessions.
                boolean ret = MessageDao.getInstance(view.getContext()).deleteSession(sessionId);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean ret) {
                if (ret) {
                    loadSessions();
                }
            }
        });

        subscriptions.add(subscription);

    }


}
