/*
 * Base class for tests that talk to the stub server. Before each test it starts a fresh server
 * through Stub.start and installs a JDK ResponseCache whose lookup hook records the query of every
 * request the app sends. After the test the hook is removed and the server stopped. Subclasses use
 * the recorded queries in assertCodeLeftToServer and find later screens with next.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A test run against the stub server: a fresh server and app state before each test, the server stopped after it. */
public abstract class StubServerTest {
    protected StubServer server;
    /** The query of each request the app sent, as the JDK's response cache hook is asked for it. */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Stub.start();
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                // The query is wrapped in '&' at both ends, so that a parameter can be matched
                // whole even when it comes first or last: "q=sms&tel=1" is stored as
                // "&q=sms&tel=1&", which contains "&q=sms&".
                sent.add("&" + uri.getRawQuery() + "&");
                // Returning null reports no cached answer, so every request still goes to the
                // server.
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection conn) {
                // Nothing is stored, so no later request is ever answered from a cache.
                return null;
            }
        });
    }

    @After
    public void stopServer() {
        // Removes the hook, so requests made outside this test class are not recorded into this
        // list.
        ResponseCache.setDefault(null);
        server.stop();
    }

    /** The app asked the server for a code (call q) and left the code and its message to the server to make. */
    protected void assertCodeLeftToServer(String q) {
        String last = null;
        // Only the last request for that call counts; if none was sent, last stays null and the
        // assertion fails.
        for (String query : sent) if (query.contains("&q=" + q + "&")) last = query;
        // The request must carry neither a code nor its message text; the server is left to make
        // both.
        assertTrue(last != null && !last.contains("&code=") && !last.contains("&contents="));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The screen of that class that the activity starts next (the others it started before are passed over), set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        // A one-element array, so that the lambda can store the match it finds.
        Intent[] found = {null};
        Stub.idleUntil(() -> {
            // Started intents are taken off in order until one of the wanted class appears; the
            // ones taken before it are dropped.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        // The screen is built from the intent it was started with, so it sees the extras its
        // caller put in.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }
}
