/*
 * Opens the main screen with a stored login and switches to the account tab. It then clicks each
 * of the five brand entries in turn and checks that each one starts the web screen with the
 * matching agent URL from Constant.Url.
 */
package com.solronix.numberstore.view.fragment;

import android.content.Intent;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.util.Constant;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void eachBrandOpensItsAgentPage() {
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        // setup() creates, starts and resumes the activity, so the tab's views exist before the
        // tab is selected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_account);

        // entries and urls pair by index, so the two arrays must stay the same length and in the
        // same order.
        int[] entries = {R.id.tv_account_lan_mao, R.id.tv_account_wo_niu, R.id.tv_account_xiao_mi,
                R.id.tv_account_le_yu, R.id.tv_account_hai_hang};
        String[] urls = {Constant.Url.LAN_MAO_URL, Constant.Url.WO_NIU_URL, Constant.Url.XIAO_MI_URL,
                Constant.Url.LE_YU_URL, Constant.Url.HAI_HANG_URL};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // The intent is taken off the queue on each pass, so the next pass reads the intent
            // from its own click.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("extra_url"));
        }
    }
}
