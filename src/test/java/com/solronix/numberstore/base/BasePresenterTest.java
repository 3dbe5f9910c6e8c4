/*
 * Checks how BasePresenter handles server verdicts, using real screens and the shared backend from
 * TestServer. One test registers a release so that a login-form request brings up the "version
 * stopped" upgrade dialog. One ends a stored session on the server, so a search is answered with
 * the logout alert; its OK clears the login flag, starts LoginActivity and finishes the screen.
 * Two tests feed a 671 body straight to handleBaseResponse. They check the cleared-task start over
 * other screens, and that on the login screen OK only closes the alert.
 */
package com.solronix.numberstore.base;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.server.BackendServer;
import com.solronix.numberstore.view.ChangePhoneActivity;
import com.solronix.numberstore.view.LoginActivity;
import com.solronix.numberstore.view.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code 2000 forces the upgrade dialog; 671/645 log out, but not on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /**
     * The same backend instance serves every test in the JVM, so a test that changes its data
     * undoes the change itself.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * Grants READ_PHONE_STATE and stores user_is_login as false, so LoginActivity stays on its
     * form. StartTest shows that a stored login instead makes it move on to MainActivity.
     */
    private static LoginActivity loginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit()
                .putBoolean("user_is_login", false).commit();
        return Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * The alert's OK is its negative button. Idling the main looper lets the work posted by the
     * click, such as starting and finishing activities, run before the asserts.
     */
    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outdatedVersionForcesTheUpgradeDialog() {
        BackendServer.Release release = new BackendServer.Release();
        // minVersion and targetVersion are equal, and the test expects the "version stopped"
        // dialog. It therefore relies on the running app's version being below minVersion.
        release.packageName = "com.solronix.numberstore";
        release.targetVersion = "2018090101";
        release.minVersion = "2018090101";
        release.showVersion = "1.1.0";
        release.desc = "修复问题";
        server.releases.add(release);
        try {
            LoginActivity activity = loginScreen();
            ((EditText) activity.findViewById(R.id.et_login_phone)).setText("139 0000 0001");
            // Asking for an SMS code sends a request from the login form, and its answer goes
            // through the check that shows the upgrade dialog.
            activity.findViewById(R.id.btn_login_get_sms_code).performClick();
            TestServer.await(() -> TestServer.shownDialogMessage() != null
                    && TestServer.shownDialogMessage().startsWith("当前版本已停用，请升级到新版本：1.1.0"));
        } finally {
            // Removed in finally so a failed wait does not leave later tests facing a forced
            // upgrade on the shared server.
            server.releases.remove(release);
        }
    }

    @Test
    public void endedSessionLogsOut() {
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        // The session is stored locally but ended on the server, so the next request carries a
        // session the server no longer accepts.
        server.endSession("10001");
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("13812345678", true);
        TestServer.await(() -> "登录已失效，请重新登录".equals(TestServer.shownDialogMessage()));

        clickOk();
        // The default is true, so this passes only when the key is present and stored as false,
        // not when it was merely removed.
        assertFalse(activity.getSharedPreferences("app_info", 0).getBoolean("user_is_login", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVerdictOverTheMainScreenOpensTheLoginScreenInAClearedTask() {
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10002");
        ChangePhoneActivity activity = Robolectric.setupActivity(ChangePhoneActivity.class);
        ((BasePresenter) activity.presenter).handleBaseResponse(new Gson().fromJson(
                "{\"code\":\"671\",\"msg\":\"身份校验失败\"}", BaseRespEntity.class));

        clickOk();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The exact flags start the login screen in a new, cleared task, so Back cannot return to
        // ChangePhoneActivity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void onTheLoginScreenTheVerdictOnlyClosesTheAlert() {
        LoginActivity activity = loginScreen();
        BaseRespEntity verdict = new Gson().fromJson("{\"code\":\"671\",\"msg\":\"身份校验失败\"}",
                BaseRespEntity.class);
        ((BasePresenter) activity.presenter).handleBaseResponse(verdict);

        clickOk();
        // On the login screen the same verdict starts nothing and leaves the activity open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
