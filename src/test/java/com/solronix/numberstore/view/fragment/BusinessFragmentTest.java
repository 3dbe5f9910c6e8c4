/*
 * Opens the main screen with a stored login, selects the business tab and checks its entries. The
 * open-card entry starts the first open-card step. The buy-card and open-card-order entries start
 * pages carrying a title from string resources and a URL from Constant.Url.
 */
package com.solronix.numberstore.view.fragment;

import android.content.Intent;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.util.Constant;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.view.OpenCardStepOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentTest {

    @Test
    public void eachEntryOpensItsScreenOrPage() {
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_business);

        activity.findViewById(R.id.tv_business_open_card).performClick();
        assertEquals(OpenCardStepOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // entries, titles and urls pair by index. For these two entries only the title and url
        // extras are checked, not the started class.
        int[] entries = {R.id.tv_business_buy_card, R.id.tv_business_open_card_order};
        int[] titles = {R.string.buy_card, R.string.open_card_order};
        String[] urls = {Constant.Url.BUY_CARD_URL, Constant.Url.OPEN_CARD_ORDER};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            // The title is compared with the resolved string, so changing the resource text does
            // not break the test.
            assertEquals(activity.getString(titles[i]), page.getStringExtra("extra_title"));
            assertEquals(urls[i], page.getStringExtra("extra_url"));
        }
    }
}
