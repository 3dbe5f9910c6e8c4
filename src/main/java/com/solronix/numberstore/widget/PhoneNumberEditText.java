package com.solronix.numberstore.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Mobile number input that groups the digits as they are typed, "138 1234 5678", so a whole
 * number is 13 characters. Anything but digits is dropped and at most 11 digits are kept; callers
 * strip the spaces before sending.
 */
public class PhoneNumberEditText extends AppCompatEditText {

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * Regroups the whole text after every change (typing, deleting in the middle, pasting)
             * and puts the cursor back after the same number of digits as before.
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                int cursor = Math.max(getSelectionEnd(), 0);
                int digitsBeforeCursor = 0;
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (Character.isDigit(s.charAt(i)) && digits.length() < 11) {
                        digits.append(s.charAt(i));
                        if (i < cursor) {
                            digitsBeforeCursor++;
                        }
                    }
                }
                StringBuilder grouped = new StringBuilder();
                int selection = 0;
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                    if (i < digitsBeforeCursor) {
                        selection = grouped.length();
                    }
                }
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
                setSelection(Math.min(selection, s.length()));
                formatting = false;
            }
        });
    }
}
