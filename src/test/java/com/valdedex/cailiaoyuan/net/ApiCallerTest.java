/*
 * Checks that both request paths of ApiCaller, call with the application context and upLoadJson,
 * report a failure the same way when the stub server's handler for app/get_user throws. Each path
 * gets a fresh callback that stores the error and the message, and the test waits for the message
 * before asserting on both.
 */
package com.valdedex.cailiaoyuan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valdedex.cailiaoyuan.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

public class ApiCallerTest extends AppTest {

    @Test
    public void aFailedRequestOrUploadHandsOnItsError() {
        Consumer<ApiCallback> call = callback -> new ApiCaller().call(RuntimeEnvironment.getApplication(), UrlPoints.GET_USER, new HashMap<>(), callback);
        Consumer<ApiCallback> upload = callback -> new ApiCaller().upLoadJson(UrlPoints.GET_USER, new HashMap<>(), callback);
        for (Consumer<ApiCallback> request : List.of(call, upload)) {
            // An array holds the results because a lambda cannot reassign a captured local. Making
            // a new one per path keeps the first run's message from ending the second run's wait.
            Object[] failure = new Object[2];
            answering("app/get_user", r -> {
                throw new IllegalStateException("down");
            }, () -> {
                request.accept(new ApiCallback() {
                    @Override
                    protected void onSuccess(String result) {
                    }

                    @Override
                    protected void onFailure(Throwable error, String msg) {
                        failure[0] = error;
                        failure[1] = msg;
                    }
                });
                waitUntil(() -> failure[1] != null);
            });
            assertNotNull(failure[0]);
            assertEquals("网络连接中断", failure[1]);
        }
    }
}
