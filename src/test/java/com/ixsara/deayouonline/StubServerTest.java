package com.ixsara.deayouonline;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** A test run against the stub server: a fresh server and app state before each test, the server stopped after it. */
public abstract class StubServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Stub.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The screen of that class that the activity starts next (the others it started before are passed over), set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] found = {null};
        Stub.idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }
}
