/*
 * Checks TokenUtil.getToken against its expected fields. The token is Base64-decoded and XORed
 * with a repeating key stream made of the user id, the package name and the timestamp. The result
 * must be a comma-separated list holding the OS release, the model, the network type and the tmsi
 * and imei arguments. A second call that differs only in the user id must give a different token.
 */
package com.solronix.numberstore.util;

import android.os.Build;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The token is the native library's keyed transform of its fields. */
@RunWith(RobolectricTestRunner.class)
public class TokenUtilTest {

    @Test
    public void tokenIsKeyedTransformOfItsFields() {
        String token = TokenUtil.getToken("10001", "tmsi-1", 1234L, "imei-1");
        byte[] bytes = Base64.decode(token, Base64.NO_WRAP);
        // The stream is 35 bytes and repeats through i % stream.length, so a longer token reuses
        // it; for example, token byte 40 is XORed with stream byte 5.
        byte[] stream = "10001:com.solronix.numberstore:1234".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= stream[i % stream.length];
        }
        assertEquals("2018072701," + Build.VERSION.RELEASE + ",2," + Build.MODEL + ","
                        + DeviceInfoUtil.getNetworkType() + ",tmsi-1,0,0,imei-1",
                new String(bytes, StandardCharsets.UTF_8));
        // Changing only the user id changes the key stream, so the token must differ.
        assertNotEquals(token, TokenUtil.getToken("10002", "tmsi-1", 1234L, "imei-1"));
    }
}
