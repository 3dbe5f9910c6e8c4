/*
 * Checks the number search screen with a stored login. A full eleven-digit query submitted through
 * the SearchView brings up a result panel describing the number's segment and its counts, and
 * clicking one of its rows opens a web page for that product. Queries of other lengths are
 * submitted too; they must leave no dialog and a hidden result panel, and a notice toast appears
 * when fewer than seven digits are given.
 */
package com.solronix.numberstore.view;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An 11-digit query shows its segment; a row opens its detail page; other lengths, or fewer
 * than seven digits, send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        activity = Robolectric.setupActivity(SearchActivity.class);
    }

    /**
     * Reads a TextView's current text by id, so the assertions stay short.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void elevenDigitsShowTheSegmentAndARowOpensItsDetail() {
        SearchView searchView = activity.findViewById(R.id.sv_search);
        searchView.setQuery("13812345678", true);
        // The result is labelled with the number searched, even when the text changed meanwhile.
        searchView.setQuery("", false);
        TestServer.await(() -> activity.findViewById(R.id.rl_search_result).getVisibility() == View.VISIBLE);

        // The label is the submitted number's first seven digits split into three and four:
        // 13812345678 gives 138 and 1234.
        assertEquals("138 1234号段", text(R.id.tv_search_number));
        assertEquals("移动", text(R.id.tv_search_net_type));
        assertEquals("远特", text(R.id.tv_search_brand));
        assertEquals("北京", text(R.id.tv_search_home_location));
        // The three counts from the server are shown as text in the three count views.
        assertEquals("1", text(R.id.tv_search_zheng_number));
        assertEquals("2", text(R.id.tv_search_liang_number));
        assertEquals("3", text(R.id.tv_search_pu_number));

        activity.findViewById(R.id.rl_search_liang).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        // Only the end of the URL is checked, so the page host can vary while the product id from
        // the result must be 5002.
        assertTrue(detail.getStringExtra("extra_url").endsWith("prettyNumDetails.html?productId=5002"));
    }

    @Test
    public void queryOfAnotherLengthSendsNothing() {
        ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("13812345", true);
        // Idling the main looper runs anything the submit posted, so the checks below see its full
        // effect.
        shadowOf(activity.getMainLooper()).idle();

        // No dialog and a still-hidden panel show that the eight-digit query started nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_result).getVisibility());

        // Seven characters with a space are fewer than seven digits: the notice, and no request.
        ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("138 123", true);
        shadowOf(activity.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.search_notice), ShadowToast.getTextOfLatestToast());
    }
}
