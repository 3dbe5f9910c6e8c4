/*
 * Tests LoginActivity against the test server, with the server reference and a set-up activity
 * prepared before each test. One test checks that a short number gives a toast and no dialog.
 * Another checks that, when READ_PHONE_STATE is granted and a device id set, the id is stored as
 * "imei" in the app_info preferences. The main test runs the SMS flow from the code request,
 * through a wrong code and then the right one, to MainActivity, and checks the stored user fields
 * and the role label on the Mine tab.
 */
package com.solronix.numberstore.view;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.server.BackendServer;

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
 * SMS code request with its countdown, the wrong code's server message, and a login that
 * stores the user and opens MainActivity, whose Mine tab shows the user's role; the device id is
 * stored when the phone permission is already held at start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void incompleteNumberShowsToastAndSendsNothing() {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("138 1234");
        activity.findViewById(R.id.btn_login_get_sms_code).performClick();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // No dialog is shown at all for the refused number.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPhonePermissionHeldAtStartStoresTheDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id are set before a second LoginActivity is set up, since the
        // id is stored at start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Robolectric.setupActivity(LoginActivity.class);

        assertEquals("860000000000001",
                app.getSharedPreferences("app_info", Context.MODE_PRIVATE).getString("imei", null));
    }

    @Test
    public void codeCountsDownWrongCodeIsRefusedRightCodeLogsIn() {
        final Button codeButton = activity.findViewById(R.id.btn_login_get_sms_code);
        EditText codeInput = activity.findViewById(R.id.et_login_sms_code);
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("138 1234 5678");
        codeButton.performClick();
        // The first countdown label "59秒" (59 seconds) appears after the request; the toast must
        // then report that the code was sent.
        TestServer.await(() -> "59秒".equals(codeButton.getText().toString()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> "58秒".equals(codeButton.getText().toString()), 3000);

        String code = server.lastCode("13812345678");
        // Picks a code certain to differ from the real one: 111111 when the server's code is
        // 000000, otherwise 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        // The server's wrong-code message is shown in a dialog, not a toast.
        TestServer.await(() -> "验证码错误".equals(TestServer.shownDialogMessage()));

        codeInput.setText(code);
        activity.findViewById(R.id.btn_login).performClick();
        // A successful login finishes LoginActivity after it starts MainActivity.
        TestServer.await(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SharedPreferences prefs = activity.getSharedPreferences("app_info", 0);
        // The stored values come from the server's record for user 10001, the user who holds this
        // phone number.
        assertEquals("10001", prefs.getString("user_id", null));
        assertEquals("13812345678", prefs.getString("user_phone", null));
        assertEquals("张伟", prefs.getString("user_name", null));
        assertTrue(prefs.getBoolean("user_is_login", false));

        // The Mine tab shows the label of the role code the server sent.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((BottomNavigationViewEx) mainActivity.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.navigation_mine);
        TextView role = mainActivity.findViewById(R.id.tv_mine_role);
        // The role code sent by the server must show on the Mine tab as the "销售" label.
        TestServer.await(() -> "销售".equals(role.getText().toString()));
    }
}
