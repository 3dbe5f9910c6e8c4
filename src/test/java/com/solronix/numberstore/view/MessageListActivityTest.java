/*
 * Tests MessageListActivity for a single message type. The first test queues two type 200 messages
 * one minute apart and opens their list. It checks the newest-first order and that every stored
 * message becomes read. It also checks that only the message with a URL shows a detail link, which
 * opens WebActivity, and that a long press and the dialog's negative button remove the older
 * message. The second test stores a type 500 message locally while only type 700 has news on the
 * server, and checks that the 500 list still shows it and marks it read.
 */
package com.solronix.numberstore.view;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.database.MessageDao;
import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Reads the content text shown by the list's child view at the given position.
     */
    private static String content(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_message_item_content)).getText().toString();
    }

    @Test
    public void showsTheTypeNewestFirstMarksItReadAndDeletesOnLongPress() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10001");
        BackendServer.Message older = TestServer.get().queueMessage("10001", "200", "政策", "旧政策。", "");
        // Moving createTime back 60000 ms makes this message older, so the two times differ even
        // if both were queued within the same millisecond.
        older.createTime -= 60000;
        TestServer.get().queueMessage("10001", "200", "政策", "新政策。", "https://numberstore.example/policy.html");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.newIntent(app, "200")).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_message_list);
        // Waits until both fetched messages are laid out as list children.
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("新政策。", content(list, 0));
        assertEquals("旧政策。", content(list, 1));
        // Shown as fetched, then marked read.
        TestServer.await(() -> {
            for (MessageEntity message : MessageDao.getInstance(app).getMessages("200")) {
                if (message.isUnread()) {
                    return false;
                }
            }
            return true;
        });

        // Only the message with a redirect URL has the detail link, and it opens the page.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_message_item_detail).getVisibility());
        list.getChildAt(0).findViewById(R.id.tv_message_item_detail).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // WebActivity receives the page address in the extra_url extra.
        assertEquals("https://numberstore.example/policy.html", page.getStringExtra("extra_url"));

        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the delete, the list holds only the newer message.
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("新政策。", content(list, 0));
    }

    @Test
    public void aListOpenedWhileOnlyAnotherTypeHasNewsShowsItsStoredMessagesAndMarksThemRead() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10002");
        // Saved straight into the local store as if fetched earlier; Gson's fromJson reads
        // leniently, so the single quotes and unquoted names parse.
        MessageDao.getInstance(app).saveMessages(Collections.singletonList(new Gson().fromJson(
                "{id:'1001',msgId:'1001',msgType:'500',createTime:'1',body:{title:'优惠',content:'满50减5。'}}",
                MessageEntity.class)));
        // Queued for user 10002 under type 700, so the pull on open has news only for a type other
        // than 500.
        TestServer.get().queueMessage("10002", "700", "购卡", "您的订单已签收。", "");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.newIntent(app, "500")).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_message_list);
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("满50减5。", content(list, 0));
        // The stored type 500 message must be marked read once shown, even though the pull brought
        // nothing for that type.
        TestServer.await(() -> !MessageDao.getInstance(app).getMessages("500").get(0).isUnread());
    }
}
