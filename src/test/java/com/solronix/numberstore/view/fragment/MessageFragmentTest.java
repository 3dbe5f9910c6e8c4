/*
 * Covers the message tab of the main screen, using messages queued on the test server for a user.
 * The sessions list groups pulled messages by type into one row showing the latest text and an
 * unread count. One test opens a row, lets the message list mark the type read, and long-presses
 * to delete the session. Another shows that messages arrive through the main screen's own pull,
 * and the last logs out, logs in as a second user and checks that the first user's messages are
 * gone. Each step waits with TestServer.await because pulls and database work finish
 * asynchronously.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** The shown row that holds the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only the RecyclerView's attached children are scanned, so a row that is not laid out
        // counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText collects descendants whose text contains the given string,
            // ignoring case; a hit in any descendant picks this row.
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
        // Both messages have type 500 for the same user, so they are expected to land in one
        // session.
        TestServer.get().queueMessage("10001", "500", "优惠", "满100减10。", "");
        TestServer.get().queueMessage("10001", "500", "优惠", "满200减30。", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Tapped at once: the pull on start and the tab's pull run side by side.
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_message);

        // One session for the type: its title, its latest message and two unread.
        RecyclerView sessions = activity.findViewById(R.id.rv_message);
        TestServer.await(() -> row(sessions, "满200减30。") != null);
        View row = row(sessions, "满200减30。");
        assertEquals(activity.getString(R.string.discount_msg),
                ((TextView) row.findViewById(R.id.textView_message_session_item_title)).getText().toString());
        // Both queued messages still count as unread at this point.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_message_session_item_unread_count)).getText().toString());

        row.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        // Back from the list, which marked the type read, the row shows no unread count.
        main.pause();
        Robolectric.buildActivity(MessageListActivity.class, list).setup();
        // Marking read is asynchronous, so the test waits for the database to report no unread
        // messages before checking that both are still stored under type 500.
        TestServer.await(() -> !MessageDao.getInstance(app).hasUnreadMessages());
        assertEquals(2, MessageDao.getInstance(app).getMessages("500").size());
        main.resume();
        TestServer.await(() -> row(sessions, "满200减30。").findViewById(R.id.tv_message_session_item_unread_count)
                .getVisibility() == View.GONE);

        // The long press opens a dialog whose negative button is the delete choice.
        row(sessions, "满200减30。").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.await(() -> row(sessions, "满200减30。") == null);
        // Deleting the row also removes the type-500 session from the database, not just from the
        // list.
        for (MessageSessionEntity session : MessageDao.getInstance(app).getSessions()) {
            assertEquals(false, "500".equals(session.getType()));
        }
    }

    @Test
    public void aSessionStoredByTheMainScreensPullReachesTheList() {
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10002");
        TestServer.get().queueMessage("10002", "300", "通知", "系统维护。", "");
        // The message tab stays hidden, so only MainActivity's pull fetches the message.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sessions = activity.findViewById(R.id.rv_message);
        // The adapter count is checked instead of a row, because row() only sees attached children
        // and this tab is never shown.
        TestServer.await(() -> sessions.getAdapter().getItemCount() > 0);
    }

    @Test
    public void afterALogoutALoginAsAnotherUserShowsOnlyThatUsersMessages() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10001");
        TestServer.get().queueMessage("10001", "600", "系统", "系统将于今晚升级。", "");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationViewEx navigation = first.findViewById(R.id.navigation_main);
        navigation.setSelectedItemId(R.id.navigation_message);
        RecyclerView firstSessions = first.findViewById(R.id.rv_message);
        TestServer.await(() -> row(firstSessions, "系统将于今晚升级。") != null);
        // Logout is reached from the mine tab, and it finishes the first main screen, as the wait
        // confirms.
        navigation.setSelectedItemId(R.id.navigation_mine);
        first.findViewById(R.id.tv_mine_logout).performClick();
        TestServer.await(first::isFinishing);

        // The second user's login replaces the first one before a new main screen is built.
        TestServer.storeLogin(app, "10002");
        TestServer.get().queueMessage("10002", "200", "政策", "新卡八折。", "");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) second.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_message);
        RecyclerView sessions = second.findViewById(R.id.rv_message);
        TestServer.await(() -> row(sessions, "新卡八折。") != null);
        // The first user's message must not appear in the second user's list.
        assertNull(row(sessions, "系统将于今晚升级。"));
    }
}
