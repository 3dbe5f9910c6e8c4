/*
 * Shows one message type's messages. newIntent puts the type in an extra, initData hands it to the
 * presenter's syncMessageType, and the presenter later sends the list back through showMessages. A
 * long press reaches onMessageLongClick, which opens an alert dialog whose listener asks the
 * presenter to delete that message.
 */
package com.solronix.numberstore.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.adapter.MessageAdapter;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.MessageContract;
import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.presenter.MessageListPresenter;

import java.util.List;

/**
 * The messages of one type, newest first; a long press asks and deletes one.
 */
public class MessageListActivity extends BaseActivity<MessageContract.MessagePresenter> implements MessageContract.MessageView {

    private static final String EXTRA_TYPE = "extra_type";

    private MessageAdapter adapter;

    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initViews() {
        presenter = new MessageListPresenter(this);
    }

    @Override
    protected void initListeners() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // showMessages writes to this adapter, so it must exist before the presenter reports any
        // messages.
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.title_message);
        // The back button has empty text and only closes the screen.
        toolbar.setLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarStyle(true);
        // If the extra is missing, getStringExtra gives null and null is passed as the type.
        presenter.syncMessageType(getIntent().getStringExtra(EXTRA_TYPE));
    }

    /**
     * The presenter's RxBus handler calls this from an IO thread, so the list is updated on the UI
     * thread. A null list leaves the shown one.
     */
    @Override
    public void showMessages(final List<MessageEntity> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.update(messages);
            }
        });
    }

    @Override
    public void onMessageLongClick(final MessageEntity message) {
        showAlertDialog(getString(R.string.delete_message_notice), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message captured at the long press is the one deleted, not whichever row is
                // current when the dialog is answered.
                presenter.deleteMessage(message);
            }
        });
    }
}
