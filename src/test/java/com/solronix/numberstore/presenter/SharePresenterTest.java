/*
 * Clicks each of ShareActivity's five entries in turn and checks what it produced. Three entries
 * give explicit ACTION_SEND intents to the WeChat, Moments and QQ share screens, one gives an SMS
 * SENDTO intent, and one copies to the clipboard and shows a toast. Each click's intent is popped
 * from ShadowApplication's started-activity queue right after the click, so a stray extra start
 * would be read by the next check.
 */
package com.solronix.numberstore.presenter;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.solronix.numberstore.R;
import com.solronix.numberstore.view.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each of ShareActivity's five entries does its part.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePresenterTest {

    /**
     * The copy entry must put exactly this text on the clipboard, and the other four entries must
     * carry it inside their text.
     */
    private static final String LINK = "https://share.example";

    @Test
    public void eachEntrySharesTheLink() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        // WeChat, Moments and QQ: a send intent to that platform's share screen.
        int[] entries = {R.id.ll_share_wechat, R.id.ll_share_circle, R.id.ll_share_qq};
        // Listed in the same order as entries, so index i pairs an entry with the share screen it
        // must target.
        String[] targets = {"com.tencent.mm.ui.tools.ShareImgUI",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mobileqq.activity.JumpActivity"};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each click's intent is
            // read exactly once.
            Intent share = shadowApp.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(targets[i], share.getComponent().getClassName());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
        }

        activity.findViewById(R.id.ll_share_sms).performClick();
        Intent sms = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The URI carries "smsto:" with no recipient. The text travels in the sms_body extra, not
        // in EXTRA_TEXT.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(LINK));

        activity.findViewById(R.id.ll_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must equal the link exactly, a stricter check than the contains
        // used for the intents.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }
}
