/*
 * Checks that the polling service, started by MainActivity for a stored login, delivers a message
 * queued on the test server to two open screens at once: the session list on the message tab and
 * the list of a single message type. The screens first finish their own pulls. Only then is the
 * message queued and the service created from the intent MainActivity started, so just the
 * service's polling can bring the message in. The service is destroyed in a finally block, so its
 * polling ends even when the wait fails.
 */
package com.solronix.numberstore.service;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.view.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    /**
     * Reports whether the view or any descendant shows the given text; findViewsWithText fills the
     * list with matches, so an empty list means none.
     */
    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void aNewMessageReachesTheOpenListsThroughThePolling() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's setup must have started a service; this intent is reused below, so the
        // service runs with the same extras.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        ((BottomNavigationViewEx) main.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_message);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.newIntent(app, "700")).setup().get();
        // The screens' own pulls end before the server gains the message.
        long settled = System.currentTimeMillis() + 1000;
        TestServer.await(() -> System.currentTimeMillis() > settled);

        TestServer.get().queueMessage("10001", "700", "购卡", "您的购卡订单已发货。", "");
        // Only create() is driven here, so onStartCommand is not called; the polling that must
        // deliver the message has to begin from onCreate.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create();
        try {
            RecyclerView sessions = main.findViewById(R.id.rv_message);
            RecyclerView messages = list.findViewById(R.id.rv_message_list);
            // Waits up to 15000 ms for both the session list and the single-type list to show the
            // queued text.
            TestServer.await(() -> shows(sessions, "您的购卡订单已发货。") && shows(messages, "您的购卡订单已发货。"), 15000);
        } finally {
            service.destroy();
        }
    }
}
