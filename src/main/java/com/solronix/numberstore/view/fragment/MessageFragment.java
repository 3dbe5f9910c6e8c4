package com.solronix.numberstore.view.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.adapter.MessageSessionAdapter;
import com.solronix.numberstore.base.BaseFragment;
import com.solronix.numberstore.contract.session.SessionListContract;
import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.presenter.home.MessagePresenter;

import java.util.List;

/**
 * 消息: one row per message type; a tap opens its list, a long press asks and deletes it.
 */
public class MessageFragment extends BaseFragment<SessionListContract.SessionListPresenter> implements SessionListContract.SessionListView {

    private MessageSessionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageSessionAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new MessagePresenter(this);
    }

    /**
     * The tab is shown and hidden, not replaced, so each time it is shown the messages are pulled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.pullMessages();
        }
    }

    /**
     * Back in front while shown, for instance from a message list, the sessions are pulled again
     * so that their unread counts are current.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            presenter.pullMessages();
        }
    }

    /**
     * The presenter's RxBus handler calls this from an IO thread, so the list is updated on the UI
     * thread.
     */
    @Override
    public void showSessions(final List<MessageSessionEntity> sessions) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.update(sessions);
            }
        });
    }

    @Override
    public void onSessionLongClick(final MessageSessionEntity session) {
        showAlertDialog(getString(R.string.delete_session_notice), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteSession(session.getType());
            }
        });
    }
}
