/*
 * Starts the app the way Android does: it reads the launch intent from the package manager and
 * builds that activity through Robolectric. The first test checks that the application is
 * NApplication and that the launcher shows the login form's four controls. The second test stores
 * a login flag first and expects the launcher to finish and start MainActivity.
 */
package com.solronix.numberstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronix.numberstore.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from the manifest's Application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Resolves the launcher class from the manifest's launch intent instead of naming it, so both
     * tests follow whatever activity the manifest declares. setup() drives the activity through
     * create, start and resume.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NApplication);
        Activity login = launch();
        for (int id : new int[]{R.id.et_login_phone, R.id.et_login_sms_code, R.id.btn_login,
                R.id.btn_login_get_sms_code}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void storedLoginOpensMainActivity() throws Exception {
        // commit() writes at once, so the flag is already stored when the launcher reads it during
        // setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", Context.MODE_PRIVATE)
                .edit().putBoolean("user_is_login", true).commit();
        Activity login = launch();
        // The launcher may finish only after work posted to the main looper, so await idles the
        // looper and gives up after 10 s.
        TestServer.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
