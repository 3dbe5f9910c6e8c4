package com.solronix.numberstore.view.fragment;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.server.BackendServer;
import com.solronix.numberstore.view.AboutActivity;
import com.solronix.numberstore.view.ChangePhoneActivity;
import com.solronix.numberstore.view.LoginActivity;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.view.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void showsTheStoredUserAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.User user = TestServer.storeLogin(app, "10002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_mine);

        TextView name = activity.findViewById(R.id.tv_mine_name);
        // The name is awaited, and the other fields are read only once it shows, against the same
        // User that storeLogin returned.
        TestServer.await(() -> user.username.equals(name.getText().toString()));
        assertEquals("店长", ((TextView) activity.findViewById(R.id.tv_mine_role)).getText().toString());
        assertEquals(user.departName, ((TextView) activity.findViewById(R.id.tv_mine_agent)).getText().toString());
        assertEquals(user.phone, ((TextView) activity.findViewById(R.id.tv_mine_number)).getText().toString());

        // entries and screens are parallel, so the click on entries[i] must start screens[i];
        // getNextStartedActivity removes the intent it returns, so each check sees only its own
        // click's intent.
        int[] entries = {R.id.tv_mine_change_phone, R.id.tv_mine_share, R.id.tv_mine_about};
        Class<?>[] screens = {ChangePhoneActivity.class, ShareActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.tv_mine_logout).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With a default of true, a missing key fails this check too. The next request gets
        // SESSION_ENDED rather than BAD_TOKEN because logout drops only the user's current
        // session, while BackendServer's issued map still ties the old tmsi to the user.
        assertFalse(app.getSharedPreferences("app_info", Context.MODE_PRIVATE).getBoolean("user_is_login", true));
        // The server ended the session: the old token is refused.
        assertEquals(BackendServer.SESSION_ENDED,
                ApiClient.getInstance().pullMessage().toBlocking().first().getCode());
    }
}
