/*
 * Logs in user 10002 on the test server, opens ChangePhoneActivity and waits until it shows the
 * stored phone. It then requests a code for a new number typed with spaces and checks that the
 * button counts down from 59 to 58 seconds. The code is read from the server for the digits-only
 * number and submitted, after which the server's record for the user must hold the new number. The
 * old number is put back on the returned user in finally.
 */
package com.solronix.numberstore.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The stored number shows, the code request counts down, the submit changes the number on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Test
    public void submitChangesTheUsersNumberOnTheServer() {
        BackendServer server = TestServer.get();
        BackendServer.User user = TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10002");
        String oldPhone = user.phone;
        try {
            final ChangePhoneActivity activity = Robolectric.setupActivity(ChangePhoneActivity.class);
            TestServer.await(() -> oldPhone.equals(
                    ((TextView) activity.findViewById(R.id.tv_change_phone_old_num)).getText().toString()));

            final Button codeButton = activity.findViewById(R.id.btn_change_phone_get_auth_code);
            ((EditText) activity.findViewById(R.id.et_change_phone_new_phone)).setText("139 8888 0000");
            codeButton.performClick();
            TestServer.await(() -> "59秒".equals(codeButton.getText().toString()));
            // A second tick within 3000 ms shows that the countdown keeps running, not just that
            // its first label was set.
            TestServer.await(() -> "58秒".equals(codeButton.getText().toString()), 3000);

            ((EditText) activity.findViewById(R.id.et_change_phone_auth_code)).setText(server.lastCode("13988880000"));
            activity.findViewById(R.id.btn_change_phone_submit).performClick();
            TestServer.await(() -> "手机号更换成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("13988880000", server.userById("10002").phone);
        } finally {
            // Restores the old number on the returned user even when an assertion fails, so later
            // tests find it unchanged.
            user.phone = oldPhone;
        }
    }
}
