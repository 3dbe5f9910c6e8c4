package com.solronix.numberstore.view.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.database.MessageDao;
import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.view.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** The shown row that holds the text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void sessionsComeFromPulledMessagesAndALongPressDeletesOne() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10001");
        TestServer.get().queueMessage("10001", "500", "优惠", "满100减10。", "");
        TestServer.get().queueMessage("10001", "500", "优惠", "满200减30。", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_message);

        // One session for the type: its title, its latest message and two unread.
        RecyclerView sessions = activity.findViewById(R.id.rv_message);
        TestServer.await(() -> row(sessions, "满200减30。") != null);
        View row = row(sessions, "满200减30。");
        assertEquals(activity.getString(R.string.discount_msg),
                ((TextView) row.findViewById(R.id.textView_message_session_item_title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_message_session_item_unread_count)).getText().toString());

        row.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());

        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.await(() -> row(sessions, "满200减30。") == null);
        for (MessageSessionEntity session : MessageDao.getInstance(app).getSessions()) {
            assertEquals(false, "500".equals(session.getType()));
        }
    }
}
