package com.solronix.numberstore;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.solronix.numberstore.entity.http.resp.LoginResEntity;
import com.solronix.numberstore.server.BackendServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in backend, started once per JVM on a free loopback port, with the
 * numberstore.server property pointing ApiClient at it; and waiting for answers that arrive on
 * the main looper.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    /** Starts the server on first use and answers it (for the SMS codes it sent, its data and state). */
    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = new BackendServer();
                server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("numberstore.server", server.getUrl());
        }
        return server;
    }

    /**
     * Stands for a login made before: starts the user's session on the server and stores it in
     * app_info as LoginPresenter does. Answers the user. Robolectric keeps static state from test
     * to test, so RxBus is emptied first: screens that earlier tests left open would otherwise
     * answer this test's events through their old contexts.
     */
    public static BackendServer.User storeLogin(Context context, String userId) {
        try {
            Field bus = RxBus.class.getDeclaredField("sBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.User user = get().userById(userId);
        String tmsi = get().startSession(userId);
        LoginResEntity entity = new LoginResEntity();
        entity.setUserRole(user.userRole);
        context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
                .putString("user_id", user.userId)
                .putString("user_phone", user.phone)
                .putString("user_tmsi", tmsi)
                .putString("user_agent", user.departName)
                .putString("user_duty", entity.getUserRole())
                .putString("user_name", user.username)
                .putBoolean("user_is_login", true)
                .commit();
        return user;
    }

    /** Idles the main looper until the condition holds; fails after timeoutMillis. */
    public static void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** await with a 10 s timeout. */
    public static void await(BooleanSupplier condition) {
        await(condition, 10000);
    }

    /** The message of the latest dialog when it is showing, else null. */
    public static String shownDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
