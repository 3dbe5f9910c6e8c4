/*
 * Exercises ExtendToolBar as WebActivity sets it up. A right button added by the test must call
 * its listener, and the left button must finish the activity. The cart count and countdown texts
 * must appear and vanish as WebActivity's setters say.
 */
package com.solronix.numberstore.widget;

import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.entity.http.web.ShopCarInfoWebEntity;
import com.solronix.numberstore.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtendToolBarTest {

    /**
     * True when a visible view under toolbar has text containing the string, case ignored; hidden
     * children are not searched, which lets this tell shown text from hidden text.
     */
    private static boolean shows(View toolbar, String text) {
        ArrayList<View> found = new ArrayList<>();
        toolbar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static WebActivity startWebActivity() {
        return Robolectric.buildActivity(WebActivity.class, WebActivity.newIntent(
                RuntimeEnvironment.getApplication(), "详情", "about:blank", true)).setup().get();
    }

    @Test
    public void leftAndRightButtonsCallTheirListeners() {
        WebActivity activity = startWebActivity();
        ExtendToolBar toolbar = activity.findViewById(R.id.toolbar);
        // A one-element array lets the anonymous listener count clicks, since it may capture only
        // effectively final locals.
        final int[] rightClicks = {0};
        toolbar.setRightButton("搜索", R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClicks[0]++;
            }
        });

        ArrayList<View> right = new ArrayList<>();
        toolbar.findViewsWithText(right, "搜索", View.FIND_VIEWS_WITH_TEXT);
        right.get(0).performClick();
        assertEquals(1, rightClicks[0]);

        // WebActivity sets an empty left text, which still shows as the word for back.
        ArrayList<View> left = new ArrayList<>();
        toolbar.findViewsWithText(left, activity.getString(R.string.back), View.FIND_VIEWS_WITH_TEXT);
        left.get(0).performClick();
        // Finishing happens within the click itself, so isFinishing is read at once with no wait.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countAndCountdownShowAndHideAsWebActivitySetsThem() {
        WebActivity activity = startWebActivity();
        View toolbar = activity.findViewById(R.id.toolbar);
        ShopCarInfoWebEntity shopCar = new ShopCarInfoWebEntity();
        shopCar.setCount(7);
        shopCar.setHasIcon(false);
        // The same entity is passed twice: with hasIcon false the count 7 stays hidden, with true
        // it shows, so the flag alone decides.
        activity.setShopCarInfo(shopCar);
        assertEquals(false, shows(toolbar, "7"));
        shopCar.setHasIcon(true);
        activity.setShopCarInfo(shopCar);
        assertTrue(shows(toolbar, "7"));

        activity.showCountdown("09:59");
        assertTrue(shows(toolbar, "09:59"));
        activity.hideCountdown();
        assertEquals(false, shows(toolbar, "09:59"));
    }
}
