/*
 * Walks the second open-card step with a stored login and read-storage permission granted. Each of
 * the three ID-photo slots is filled by picking a generated PNG from the gallery, and the third
 * upload starts a pre-audit. The first test lets the filled-in fields pass the audit, then submits
 * once with the server address pointed at a closed port and once for real, and builds step four
 * from the started intent to check the order id. The second test edits the name so the audit
 * fails, and checks the reason, the retry label and the failure toast. Both tests change the
 * numberstore.server system property and restore it in finally.
 */
package com.solronix.numberstore.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.server.BackendServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Open card, step two (ID photos from the gallery, upload, pre-audit, submit) and
 * step four, against the stand-in server; an audit or submission that can't reach it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCardStepTwoActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestServer.storeLogin(app, "10001");
        // The permission is granted before any activity is built, so picking from the gallery is
        // not stopped by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private OpenCardStepTwoActivity open(String phone, String iccid, int brand) {
        // Only the phone, card number and brand vary between tests; the remaining step-one values
        // are fixed for both.
        Intent intent = OpenCardStepTwoActivity.createIntent(app, phone, iccid, brand, "北京", 3, null, 1,
                "远特39元套餐", 100, "39", "1", "1");
        return Robolectric.buildActivity(OpenCardStepTwoActivity.class, intent).setup().get();
    }

    /**
     * Picks a photo for one side from the gallery, as the user does, and waits for its upload.
     */
    private void pickPhoto(OpenCardStepTwoActivity activity, int sideViewId, String name) throws Exception {
        // The slot view is both what gets clicked and what later reads as uploaded, so it is kept
        // for the wait.
        final TextView sideView = activity.findViewById(sideViewId);
        sideView.performClick();
        // Clicking the slot opens a chooser dialog; tv_info_image is its gallery choice, which
        // starts an activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 64×40 PNG is encoded with ImageIO, so the activity has genuine image bytes to
        // read and upload.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // The bytes are registered under a content URI named per photo, so each side resolves to
        // its own stream.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with the URI as the data is the answer the gallery pick would send
        // back.
        shadowOf(activity).receiveResult(pick, OpenCardStepTwoActivity.RESULT_OK, new Intent().setData(uri));
        // The upload is asynchronous; it counts as done when the slot's text turns into the
        // uploaded string.
        TestServer.await(() -> app.getString(R.string.picture_uploaded).equals(sideView.getText().toString()));
    }

    /**
     * Returns the class of the next started activity that names one. Intents without a component
     * are taken off the queue until one with a component remains, or the queue is empty; null
     * means nothing was started.
     */
    private static String startedClass(OpenCardStepTwoActivity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
            next = shadowOf(activity).peekNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void uploadsFillFieldsAuditPassesAndSubmitShowsOrderId() throws Exception {
        OpenCardStepTwoActivity activity = open("13812340002", "89860117980000000002", 1);
        // The front photo's upload fills the name, ID number and address from the server's reading
        // of it; the back photo then fills the validity period.
        pickPhoto(activity, R.id.tv_open_card_step_two_front_picture, "front2");
        assertEquals("赵强", ((EditText) activity.findViewById(R.id.et_open_card_step_two_id_name)).getText().toString());
        assertEquals("110101198505052345", ((EditText) activity.findViewById(R.id.et_open_card_step_two_id_number)).getText().toString());
        assertEquals("北京市东城区东长安街1号", ((EditText) activity.findViewById(R.id.et_open_card_step_two_address)).getText().toString());
        pickPhoto(activity, R.id.tv_open_card_step_two_back_picture, "back2");
        assertEquals("2010.05.05-2030.05.05", ((EditText) activity.findViewById(R.id.et_open_card_step_two_period)).getText().toString());
        pickPhoto(activity, R.id.tv_open_card_step_two_hand_picture, "hand2");

        // The third upload starts the pre-audit; a passed one turns the button into "next step".
        final TextView button = activity.findViewById(R.id.btn_open_card_step_two_next_step);
        // The audit runs after the third upload without any click, so the test waits for the
        // button label to change.
        TestServer.await(() -> app.getString(R.string.next_step).equals(button.getText().toString()));
        assertEquals(app.getString(R.string.audit_success),
                ((TextView) activity.findViewById(R.id.tv_open_card_step_two_audit_state)).getText().toString());

        // The server is kept so that its URL can be restored and its recorded orders read.
        BackendServer server = TestServer.get();
        // A submission that can't reach the server says so, and the button stays to try again.
        System.setProperty("numberstore.server", "http://127.0.0.1:1");
        try {
            button.performClick();
            TestServer.await(() -> app.getString(R.string.http_request_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The address is restored in finally, so a failed wait does not leave later requests
            // and tests aimed at the unreachable address.
            System.setProperty("numberstore.server", server.getUrl());
        }
        // The button still submits after the failure. This time the wait needs both a stored order
        // and step four among the started activities.
        button.performClick();
        TestServer.await(() -> !server.orders.isEmpty()
                && OpenCardStepFourActivity.class.getName().equals(startedClass(activity)));
        Intent stepFourIntent = shadowOf(activity).getNextStartedActivity();
        // The newest order is taken as this submission's. It is removed in finally, even if an
        // assertion fails, so the list is left as it was found.
        BackendServer.Order order = server.orders.get(server.orders.size() - 1);
        try {
            assertEquals("89860117980000000002", order.iccid);
            // Step four is built from the exact intent step two started. Its order-id line must
            // match the server's sysOrderId formatted with the same string resource.
            OpenCardStepFourActivity stepFour = Robolectric.buildActivity(OpenCardStepFourActivity.class, stepFourIntent).setup().get();
            assertEquals(stepFour.getString(R.string.open_card_order_id, order.sysOrderId),
                    ((TextView) stepFour.findViewById(R.id.tv_open_card_step_four_order_id)).getText().toString());
        } finally {
            server.orders.remove(order);
        }
    }

    @Test
    public void failedAuditShowsReasonAndOffersAuditAgain() throws Exception {
        OpenCardStepTwoActivity activity = open("17098760001", "89860117980000000001", 11);
        pickPhoto(activity, R.id.tv_open_card_step_two_front_picture, "front1");
        ((EditText) activity.findViewById(R.id.et_open_card_step_two_id_name)).setText("王五");
        pickPhoto(activity, R.id.tv_open_card_step_two_back_picture, "back1");
        pickPhoto(activity, R.id.tv_open_card_step_two_hand_picture, "hand1");

        final TextView reason = activity.findViewById(R.id.tv_open_card_step_two_audit_reason);
        // The reason view becomes visible only once a failed audit has come back.
        TestServer.await(() -> reason.getVisibility() == View.VISIBLE);
        assertEquals("姓名与证件不符", reason.getText().toString());
        final TextView button = activity.findViewById(R.id.btn_open_card_step_two_next_step);
        // After a failure, the same button offers to run the audit again.
        assertEquals(app.getString(R.string.audit_again), button.getText().toString());

        // An audit that can't reach the server says so.
        System.setProperty("numberstore.server", "http://127.0.0.1:1");
        try {
            // With the server unreachable, the retried audit reports the request failure as a
            // toast.
            button.performClick();
            TestServer.await(() -> app.getString(R.string.http_request_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("numberstore.server", TestServer.get().getUrl());
        }
    }
}
