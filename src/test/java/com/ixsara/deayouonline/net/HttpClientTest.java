/*
 * Tests HttpClient.send end to end against the server that StubServerTest supplies. Each test
 * builds a signed get_newest_one request and sends it with a Recorder as the handler. It then
 * pumps until the Recorder has logged "finish". Recorder logs the callbacks in the order they run
 * and marks any callback that runs off the main looper. Because of that mark, each asserted
 * callback list checks both the order of the callbacks and that they ran on the main thread.
 */
package com.ixsara.deayouonline.net;

import android.os.Looper;

import com.ixsara.deayouonline.Stub;
import com.ixsara.deayouonline.StubServerTest;
import com.ixsara.deayouonline.security.SignedRequest;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends StubServerTest {

    /** Records the callbacks in order, and whether each ran on the main thread. */
    static class Recorder extends AsyncResponseHandler {
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the body from the latest onSuccess or onFailure call. It stays null until one of
         * them runs.
         */
        String content;

        private void record(String call) {
            // Looper.myLooper() is null on a thread without a looper, so any worker thread fails
            // this comparison and its entry gets the "@worker" suffix.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
        }

        @Override
        public void onStart(String tag) {
            record("start");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            record("success");
            content = body;
        }

        @Override
        public void onFailure(Throwable error, String body) {
            record("failure");
            content = body;
        }

        @Override
        public void onFinish(String tag) {
            record("finish");
        }
    }

    private Recorder call(String typeId) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("module", "app");
        params.put("q", "get_newest_one");
        params.put("method", "get");
        params.put("type_id", typeId);
        Recorder r = new Recorder();
        HttpClient.send(SignedRequest.buildRequestUrl(params), r);
        // The wait ends only on an exact "finish" entry. A finish that runs on a worker is logged
        // as "finish@worker", which does not end the wait.
        Stub.idleUntil(() -> r.calls.contains("finish"));
        return r;
    }

    @Test
    public void successReachesOnSuccessOnTheMainThreadWithTheData() throws Exception {
        Recorder r = call("2");
        assertEquals(List.of("start", "success", "finish"), r.calls);
        assertEquals("1.0.1", new JSONObject(r.content).getString("app_version"));
    }

    @Test
    public void errorReplyReachesOnFailureWithTheServersMessage() throws Exception {
        // Type 9 is expected to have no release. The failure body must then equal the server's
        // message text alone.
        Recorder r = call("9");
        assertEquals(List.of("start", "failure", "finish"), r.calls);
        assertEquals("暂无新版本", r.content);
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        // The server is stopped before the request is sent, so no reply can arrive. Only the start
        // of the failure message is checked.
        server.stop();
        Recorder r = call("2");
        assertEquals(List.of("start", "failure", "finish"), r.calls);
        assertTrue(r.content.startsWith("网络异常"));
    }
}
