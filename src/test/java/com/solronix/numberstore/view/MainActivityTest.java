/*
 * Stores login 10001, queues one unread message of type 300, then starts MainActivity, whose pull
 * on start must show the badge on the message item and save the message locally. It then selects
 * each bottom navigation item in turn. For each, only the matching fragment may be visible, and
 * the toolbar must show that item's title, or be hidden for the store tab. Opening a
 * MessageListActivity for every stored session marks all messages read, and selecting the message
 * item again must hide the badge.
 */
package com.solronix.numberstore.view;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.database.MessageDao;
import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.view.fragment.AccountFragment;
import com.solronix.numberstore.view.fragment.BusinessFragment;
import com.solronix.numberstore.view.fragment.MessageFragment;
import com.solronix.numberstore.view.fragment.MineFragment;
import com.solronix.numberstore.view.fragment.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachItemShowsItsTabAndTheBadgeFollowsUnreadMessages() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10001");
        TestServer.get().queueMessage("10001", "300", "账户变动", "您的账户已入账。", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationViewEx navigation = activity.findViewById(R.id.navigation_main);
        View toolbar = activity.findViewById(R.id.toolbar);

        // The pull on start found a new message: the message item shows a dot.
        ViewGroup messageItem = navigation.getBottomNavigationItemView(3);
        // The badge is taken as the last child of the navigation's item view at index 3.
        View badge = messageItem.getChildAt(messageItem.getChildCount() - 1);
        TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
        // The message must also be saved locally under type 300 before the tabs are switched.
        TestServer.await(() -> MessageDao.getInstance(app).getMessages("300").size() > 0);
        // About one more second of real time lets the start-up work settle before the tab loop.
        long settled = System.currentTimeMillis() + 1000;
        TestServer.await(() -> System.currentTimeMillis() > settled);

        int[] items = {R.id.navigation_business, R.id.navigation_account, R.id.navigation_message,
                R.id.navigation_mine, R.id.navigation_store};
        Class<?>[] tabs = {BusinessFragment.class, AccountFragment.class, MessageFragment.class,
                MineFragment.class, StoreFragment.class};
        // titles holds one entry fewer than items, so the last item, the store tab, falls to the
        // else branch.
        int[] titles = {R.string.title_business, R.string.title_account, R.string.title_message,
                R.string.title_mine};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Runs await once with a condition that is already true, before the fragment checks.
            TestServer.await(() -> true);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Each fragment in the manager must be visible exactly when its class is the
                // selected tab's class.
                assertEquals(fragment.getClass() == tabs[i], fragment.isVisible());
            }
            if (i < titles.length) {
                assertEquals(View.VISIBLE, toolbar.getVisibility());
                ArrayList<View> title = new ArrayList<>();
                toolbar.findViewsWithText(title, activity.getString(titles[i]), View.FIND_VIEWS_WITH_TEXT);
                // Exactly one view in the toolbar must carry the tab's title.
                assertEquals(1, title.size());
            } else {
                // The store tab has no toolbar.
                assertEquals(View.GONE, toolbar.getVisibility());
            }
        }

        // Reading every session's list leaves nothing unread, and the next pull hides the dot.
        for (MessageSessionEntity session : MessageDao.getInstance(app).getSessions()) {
            // Setting up each list activity is what marks that session's messages read.
            Robolectric.buildActivity(MessageListActivity.class,
                    MessageListActivity.newIntent(app, session.getType())).setup();
        }
        TestServer.await(() -> !MessageDao.getInstance(app).hasUnreadMessages());
        navigation.setSelectedItemId(R.id.navigation_message);
        TestServer.await(() -> badge.getVisibility() == View.GONE);
    }
}
