package com.solronix.numberstore.view.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.view.SearchActivity;
import com.solronix.numberstore.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @Test
    public void rowsComeFromTheRecommendedNumbersAndOpenTheirPages() {
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_store);
        // Rows arrive only after the recommendation response, so the test waits for a first child
        // before counting.
        TestServer.await(() -> list.getChildCount() > 0);

        // The six numbers on sale that the default request asks for, the first a whole number.
        assertEquals(6, list.getAdapter().getItemCount());
        ArrayList<View> number = new ArrayList<>();
        // findViewsWithText matches text containing the string, case ignored; exactly one view in
        // the first row must show the grouped number.
        list.getChildAt(0).findViewsWithText(number, "1381234 0000", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, number.size());
        list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The detail URL ends with the first product's productId, so a different row order would
        // change it.
        assertEquals("https://numbers.example/nbs_wap/views/num/entireNumDetails.html?productId=5001",
                page.getStringExtra("extra_url"));

        activity.findViewById(R.id.tv_store_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
