/*
 * Tests the login screen's phone field through its text and the clipboard. Digits typed one by one
 * or pasted come out grouped 3-4-4, and a deletion in the middle regroups the digits and moves the
 * cursor. The login button follows whether the number is whole.
 */
package com.solronix.numberstore.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.solronix.numberstore.R;
import com.solronix.numberstore.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberEditTextTest {

    @Test
    public void typingGroupsDigitsAndDeletingInTheMiddleRegroups() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        PhoneNumberEditText phone = activity.findViewById(R.id.et_login_phone);
        ((EditText) activity.findViewById(R.id.et_login_sms_code)).setText("123456");
        for (char c : "13812345678".toCharArray()) {
            // Each digit is inserted at the cursor, as typing would, so the grouping runs after
            // every keystroke.
            phone.getText().insert(phone.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("138 1234 5678", phone.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());

        // Backspace with the cursor after the first digit of the middle group.
        phone.setSelection(5);
        // Index 4 holds the 1 that starts 1234. Removing it leaves ten digits, 1382345678,
        // regrouped as 138 2345 678, with the cursor right after 138 and the button disabled.
        phone.getText().delete(4, 5);
        assertEquals("138 2345 678", phone.getText().toString());
        assertEquals(3, phone.getSelectionEnd());
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void pastingElevenDigitsGivesAWholeNumber() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        PhoneNumberEditText phone = activity.findViewById(R.id.et_login_phone);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "13812345678"));
        phone.onTextContextMenuItem(android.R.id.paste);
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals(13, phone.getSelectionEnd());
    }
}
