/*
 * Checks the test server's token check on the pull endpoint. With user 10001 stored, a pull
 * through the app's ApiClient succeeds with code 200. A raw request to the same endpoint that
 * claims user 10002 gets code 671. That request carries only what a new BaseReqEntity holds plus
 * the user id.
 */
package com.solronix.numberstore.util;

import com.google.gson.Gson;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.entity.http.req.BaseReqEntity;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** The server reads the app's token back with the user id and refuses another key. */
@RunWith(RobolectricTestRunner.class)
public class ServerTokenCheckTest {

    /**
     * Posts the entity as Gson JSON to the pull endpoint and returns the code field of the parsed
     * response; execute() blocks until the server answers.
     */
    private static String post(BaseReqEntity entity) throws Exception {
        Request request = new Request.Builder().url(TestServer.get().getUrl() + "/mns/c/msg/pull")
                .post(RequestBody.create(MediaType.get("application/json"), new Gson().toJson(entity)))
                .build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        return new Gson().fromJson(json, BaseRespEntity.class).getCode();
    }

    @Test
    public void tokenHoldsOnlyWithTheKeyTheAppUsed() throws Exception {
        TestServer.get();
        TestServer.storeLogin(RuntimeEnvironment.getApplication(), "10001");
        // toBlocking().first() waits for the first emission of the RxJava observable, so the
        // assertion sees the finished pull.
        assertEquals("200", ApiClient.getInstance().pullMessage().toBlocking().first().getCode());

        BaseReqEntity otherKey = new BaseReqEntity();
        otherKey.setUserId("10002");
        // 671 is the code this test server returns when the request's user and token do not match.
        assertEquals("671", post(otherKey));
    }
}
