/*
 * Gives every Robolectric test a fresh app state and a private network. An https handler,
 * installed once per JVM, records each address and answers from the replies map by host, or throws
 * UnknownHostException when no reply is set. reset clears both maps and the app's static fields
 * and must run before an activity starts; the remaining helpers reach private fields, default
 * preferences and the paused main looper, and open activities the way Android would.
 */
package jalralin.hopades.com;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.billing.BillingManager;
import app.trial.DeviceIdManager;
import app.trial.TrialChecker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * The tests' host: a fresh start for each test, and the servers that the tests answer themselves.
 * The servers named in the code are not reachable: a request to a host without a reply set here
 * fails as an unknown host does, so the app's own handling of no reply runs.
 */
public final class TestHost {

    /** Reply bodies by host name, and every address asked, both shared by all of the JVM's tests. */
    public static final Map<String, String> replies = shared("jalralin.replies");
    public static final List<String> requests = shared("jalralin.requests");

    static {
        try {
            // A JVM accepts this factory only once and throws an Error on a second call; returning
            // null for other protocols keeps their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new Server() : null);
        } catch (Error alreadySet) {
            // another sandbox of this JVM set it, with the same shared maps
        }
    }

    private TestHost() {
    }

    @SuppressWarnings("unchecked")
    private static <T> T shared(String key) {
        // Kept in System properties so each sandbox's copy of this class gets the same objects;
        // locking the Properties makes get-then-put one step, so two sandboxes can't make two
        // maps.
        synchronized (System.getProperties()) {
            Object value = System.getProperties().get(key);
            if (value == null) {
                // Only a key ending in replies gets a map, any other key a list; the cast below
                // trusts the caller to ask for the matching type.
                value = key.endsWith("replies") ? new HashMap<String, String>() : new ArrayList<String>();
                System.getProperties().put(key, value);
            }
            return (T) value;
        }
    }

    /** Clears what the app keeps for the life of its process, as a new process would. */
    public static void reset() throws Exception {
        // With replies empty, every host is unreachable until a test sets a body for it.
        replies.clear();
        requests.clear();
        // Fields are found by name, so a renamed one makes setup throw NoSuchFieldException.
        setStatic(JalralinEntry.class, "isFirstRun", true);
        setStatic(JalralinEntry.class, "showRanking", true);
        setStatic(JalralinGame.class, "userName", null);
        setStatic(JalralinGame.class, "password", null);
        setStatic(JalralinGame.class, "showRanking", true);
        setStatic(JalralinDemos.class, "userName", null);
        setStatic(JalralinDemos.class, "password", null);
        setStatic(BillingManager.class, "instance", null);
        setStatic(BillingManager.class, "skuDetailsCache", null);
        setStatic(DeviceIdManager.class, "ID", null);
        TrialChecker.getCachedLists().clear();
        // AsyncTask work runs where execute() is called; its result still goes through the looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the host's part: Robolectric's media player knows the tick sound only when told
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://jalralin.hopades.com/" + R.raw.clocktick),
                new ShadowMediaPlayer.MediaInfo(40, 0));
    }

    /**
     * A null target works only for static fields.
     */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        set(owner, null, name, value);
    }

    public static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        // getDeclaredField searches the owner alone, not its superclasses.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) throws Exception {
        // Looks on the runtime class of target, so the field must be declared there and not
        // inherited.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    public static void store(Context context, String key, String value) {
        // commit() writes before returning, so the value is in place when the next activity reads
        // it; the application context makes every context share one preferences file.
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(key, value).commit();
    }

    public static String stored(Context context, String key) {
        // Returns "" for a missing key, so missing and empty look the same.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(key, "");
    }

    public static void settle() {
        // Runs every main-looper task due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pass(Duration time) {
        // Moves the paused looper's clock forward and runs what falls due, which drives timers and
        // delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static JalralinEntry startEntry() {
        JalralinEntry entry = Robolectric.buildActivity(JalralinEntry.class).setup().get();
        settle();
        return entry;
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric removes the intent it hands back, so a second follow without a new start
        // fails the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        T opened = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return opened;
    }

    private static final class Server extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            // Recorded before any reply is chosen, so failed requests are listed too.
            requests.add(url.toString());
            return new Reply(url);
        }
    }

    private static final class Reply extends HttpsURLConnection {
        Reply(URL url) {
            super(url);
        }

        private String body() throws IOException {
            // Chosen by host alone, so path and query make no difference; an empty body still
            // counts as a reply, giving 200 and an empty stream.
            String body = replies.get(url.getHost());
            if (body == null) {
                throw new UnknownHostException(url.getHost());
            }
            return body;
        }

        @Override
        public int getResponseCode() throws IOException {
            // Raises the unknown-host failure here as well, so a caller that checks the status
            // first sees it.
            body();
            return 200;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(body().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }
    }
}
