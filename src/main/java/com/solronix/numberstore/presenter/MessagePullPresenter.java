/*
 * pullMessages asks the server which message types have news. An empty list sends it to
 * checkLocalMessages, which reads the unread state from the store. A non-empty list shows the
 * badge at once and downloads each type after its first stored message's id. Each downloaded batch
 * is saved and followed by an empty MessageEventEntity on RxBus, which
 * MessageListPresenter.setMessage turns into a reread of its own type. This presenter only posts
 * on RxBus and never registers.
 */
package com.solronix.numberstore.presenter;

import com.hwangjr.rxbus.RxBus;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.LoadingContract;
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

/**
 * Decides whether the view shows its unread badge. It pulls the message types that have news,
 * then downloads each of those types into the local store.
 */
public class MessagePullPresenter extends BasePresenter<LoadingContract.LoadingView> implements
        LoadingContract.LoadingPresenter {
    public MessagePullPresenter(LoadingContract.LoadingView view) {
        super(view);
    }

    /**
     * 根据最后消息id获取用户消息
     */
    private void fetchMessages(String refId, final String type) {
        // There is no subscribeOn or observeOn here, so onNext runs on whichever thread getMessage
        // emits on. The result is stored and announced on RxBus, as MessageService does, so that
        // open lists show it.
        Subscription subscription = ApiClient.getInstance().getMessage(type, refId)
                .subscribe(new Subscriber<BaseRespEntity<MessageRespEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is saved and no event is posted.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseRespEntity<MessageRespEntity> response) {
                        MessageDao.getInstance(view.getContext()).saveMessages
                                (response.getData().getList());
                        // The event carries no data, so receivers reread the store themselves.
                        RxBus.get().post(new MessageEventEntity());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 查询本地消息记录，是否存在未读消息
     */
    private void checkLocalMessages() {
        // The unread check reads the database on the io scheduler and hands the result to the main
        // thread, because showUnreadBadge touches the view.
        Subscription subscription = Observable.unsafeCreate(new Observable
                .OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean hasUnread = MessageDao.getInstance(view.getContext()).hasUnreadMessages();
                // A subscriber that has already unsubscribed gets no emission.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(hasUnread);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed read is ignored, leaving the badge as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasUnread) {
                        view.showUnreadBadge(hasUnread);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void pullMessages() {
        // Without schedulers, onNext and the showUnreadBadge(true) call inside it run on whichever
        // thread pullMessage emits on.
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
                // A null response or a code other than success changes nothing, neither the badge
                // nor the store.
                if (response != null && Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    // 若无新拉取消息，则判断是否有未读消息
                    if (response.getData().getList().size() == 0) {

                        checkLocalMessages();
                        return;
                    }
                    // The badge is turned on before any download finishes, so it stays on even if
                    // every fetch below fails.
                    view.showUnreadBadge(true);
                    // 若有新拉取消息，则拉取对应类型的消息内容
                    for (final PullMessageEntity entity : response.getData().getList()) {
                        // For example, if the stored list of a type starts with id "57", the fetch
                        // asks from "57"; an empty or null list asks from "0".
                        List<MessageEntity> list = MessageDao.getInstance(view.getContext())
                                .getMessages(entity.getType());
                        // 若对应类型消息内容尚未下拉，则pull 0
                        String refId = "0";
                        if (null != list && list.size() > 0) {
                            refId = list.get(0).getId();
                        }
                        // One request per listed entry, each saving and posting independently.
                        fetchMessages(refId, entity.getType());
                    }
                }
            }
        });
        subscriptions.add(subscription);
    }
}
