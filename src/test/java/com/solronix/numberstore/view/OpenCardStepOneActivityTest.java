/*
 * Drives the first open-card screen with a stored login. It types a phone the server rejects and
 * then one it knows, checks a wrong and then a matching card number, and confirms that the
 * next-step button unlocks and starts step two with the number's details as extras. Each server
 * answer arrives asynchronously, so every step waits with TestServer.await before asserting. The
 * steps must run in this order because each one relies on the field contents left by the one
 * before.
 */
package com.solronix.numberstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Open card, step one, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCardStepOneActivityTest {

    @Test
    public void phoneQueryCardCheckAndNextStep() {
        // The login is stored before setup(), because the activity is created and started inside
        // that call.
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        OpenCardStepOneActivity activity = Robolectric.buildActivity(OpenCardStepOneActivity.class).setup().get();
        EditText phoneInput = activity.findViewById(R.id.et_open_card_step_one_phone);
        final TextView phoneInfo = activity.findViewById(R.id.tv_open_card_step_one_phone_info);
        EditText cardNumInput = activity.findViewById(R.id.et_open_card_step_one_card_num);
        final TextView cardInfo = activity.findViewById(R.id.tv_open_card_step_one_card_info);
        TextView nextStep = activity.findViewById(R.id.btn_open_card_step_one_next_step);

        // A phone the server doesn't know: its message, and nothing shown.
        phoneInput.setText("13800000000");
        // Typing the phone is enough to start the query; no button is pressed for it.
        TestServer.await(() -> "该号码不是待开卡号码".equals(TestServer.shownDialogMessage()));
        assertEquals("", phoneInfo.getText().toString());

        phoneInput.setText("17098760001");
        // The wait is only for some text, and the exact comparison comes after it, so a wrong
        // answer fails showing its actual text instead of timing out.
        TestServer.await(() -> phoneInfo.getText().length() > 0);
        assertEquals("品牌：蓝猫移动　归属地：上海", phoneInfo.getText().toString());

        cardNumInput.setText("89860117980000000009");
        // Unlike the phone, the card number is checked only when the check button is clicked.
        activity.findViewById(R.id.btn_open_card_step_one_check).performClick();
        TestServer.await(() -> cardInfo.getText().length() > 0);
        assertEquals("卡号与号码不匹配", cardInfo.getText().toString());
        assertFalse(nextStep.isEnabled());

        cardNumInput.setText("89860117980000000001");
        activity.findViewById(R.id.btn_open_card_step_one_check).performClick();
        // This wait compares the exact text because the field still holds the mismatch message,
        // and a length test would pass at once.
        TestServer.await(() -> "校验通过".equals(cardInfo.getText().toString()));
        assertTrue(nextStep.isEnabled());

        nextStep.performClick();
        // getNextStartedActivity returns the intent recorded by the click and removes it from
        // Robolectric's queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenCardStepTwoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("17098760001", intent.getStringExtra("extra_intent_phone"));
        assertEquals("89860117980000000001", intent.getStringExtra("extra_intent_iccid"));
        // Integer extras are read with a default of 0, so a missing brand or face value fails
        // instead of passing by chance.
        assertEquals(11, intent.getIntExtra("extra_intent_brand", 0));
        assertEquals("上海", intent.getStringExtra("extra_intent_area"));
        assertEquals("蓝猫19元套餐", intent.getStringExtra("extra"));
        assertEquals(50, intent.getIntExtra("extra_face_value", 0));
        assertEquals("19", intent.getStringExtra("extra_intent_low_consume"));
        assertEquals("1", intent.getStringExtra("extra_intent_showing_call"));
        assertEquals("0", intent.getStringExtra("extra_intent_voice"));
    }
}
