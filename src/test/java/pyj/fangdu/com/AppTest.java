/*
 * Gives the app's Robolectric tests a common setup. Before each test it starts a new server, nulls
 * the static instance of four app singletons, and initialises preferences on the test application.
 * After each test it stops the server and restores the default proxy selector. Subclasses drive
 * activities with start, click and text, and wait for network answers with waitFor, which keeps
 * running the main looper while the server replies on other threads. Other helpers read and edit
 * the server's state, store a key, sign a seeded member in, and call the server directly.
 */
package pyj.fangdu.com;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.net.HttpClient;
import pyj.fangdu.com.utils.RxBus;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in Robolectric against a fresh stand-in server, with the app's singletons made anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server is made for each test, so rows one test adds never reach the next.
     */
    protected StandInServer server;
    protected Application app;
    /**
     * The selector in force before the test. It is restored afterwards and serves as the fallback
     * inside ossOverHttpsAlone.
     */
    private ProxySelector proxies;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start();
        proxies = ProxySelector.getDefault();
        // Nulls each singleton's static instance field by reflection, so the next getInstance
        // builds a new one tied to this test. A renamed field makes every test fail here with
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{UserPrefs.class, HttpClient.class, SendDataManager.class, RxBus.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        UserPrefs.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
        // Undoes any selector a test installed with ossOverHttpsAlone.
        ProxySelector.setDefault(proxies);
    }

    /** OSS is reached over https alone: a plain http call to it finds no server. */
    protected void ossOverHttpsAlone() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Plain http to hosts ending in that domain goes through a proxy on local port 1,
                // where nothing is expected to listen, so the connection fails. https and every
                // other host use the saved selector.
                return "http".equals(uri.getScheme()) && uri.getHost().endsWith(".aliyuncs.com")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
    }

    /** Stores a key of today's from the server, as the splash does. */
    protected void storeKey() throws Exception {
        // Posts to the key endpoint and reads the whole body as one token through the \A
        // delimiter. It stores content.key from the JSON together with today's date, which the
        // splash test shows makes the app reuse the key instead of fetching one.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api1/public/pass.php?a=gp").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            String key = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("content").get("key").getAsString();
            UserPrefs.getInstance().putString("apiKey", key);
            UserPrefs.getInstance().putString("api_date", TimeFormatUtils.today());
        }
    }

    /** Signs the seed's member with this phone in, as a login leaves the preferences. */
    protected UserInfo signIn(String phone) throws Exception {
        storeKey();
        // Looks the member up by phone in the server's members list and saves it the way a
        // signed-in user is kept. No match throws AssertionError.
        for (JsonElement m : server.state().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                UserInfo user = new Gson().fromJson(m, UserInfo.class);
                UserPrefs.getInstance().saveUser(user);
                return user;
            }
        }
        throw new AssertionError("no member " + phone);
    }

    protected JsonArray state(String name) {
        return server.state().getAsJsonArray(name);
    }

    /** The stand-in's live state, to add rows as its seed would. */
    protected JsonObject st() throws Exception {
        // Reads the server's private st field, the object it answers from, so changes to it show
        // in later responses. Callers hold the server's lock, as seed does.
        Field f = StandInServer.class.getDeclaredField("st");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    /** Adds rows to a list of the server's state. */
    protected void seed(String list, String... rows) throws Exception {
        synchronized (server) {
            for (String row : rows) {
                // Each row is JSON text, parsed and appended in order under the same lock that
                // st's callers take.
                st().getAsJsonArray(list).add(new JsonParser().parse(row));
            }
        }
    }

    /** Calls the server with the stored key, as another client would. */
    protected void api(String path, String... kv) throws Exception {
        // The form starts with k and the stored key, which is empty when none is stored, then adds
        // each name and value pair from kv. Only values are URL-encoded, and kv must have an even
        // length. For example, api("x.php", "a", "b c") posts k=KEY&a=b+c.
        StringBuilder form = new StringBuilder("k=" + UserPrefs.getInstance().getString("apiKey", ""));
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // An empty error field in the reply counts as success; on failure the assertion's message
        // is the whole body.
        assertTrue(body, body.contains("\"error\":\"\""));
    }

    /** Scrolls to the end of the rows shown now; a page that comes in meanwhile is not scrolled through. */
    protected void scrollToEnd(RecyclerView rv) {
        // Scrolls 500 pixels at a time, idling between steps, until the list cannot scroll down or
        // its item count changes. A change in count means a load-more page arrived, and the loop
        // stops at that first page.
        idleFor(100);
        int shown = rv.getAdapter().getItemCount();
        while (rv.canScrollVertically(1) && rv.getAdapter().getItemCount() == shown) {
            rv.scrollBy(0, 500);
            idleFor(100);
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume and makes the activity visible. The controller is
        // dropped, so the activity is not destroyed here.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Waits at most 10 real seconds. Each round runs the main looper's pending tasks so that
        // network callbacks posted to it are delivered, then sleeps 20 ms so background threads
        // can progress. A timeout fails the test with the name of what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected void idleFor(long millis) {
        // Advances the looper's simulated clock and runs delayed tasks that fall due, such as a
        // countdown tick or the splash delay; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent nextStarted(Activity activity) {
        // Pops the oldest started intent, so the next call returns the following one, or null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected Intent waitForStart(final Activity activity) throws Exception {
        // The one-element array carries the popped intent out of the lambda, since popping
        // consumes it and a later call could not return it.
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles once so that work posted by the click runs before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order. */
    protected static String texts(View view) {
        // Walks the view tree depth-first. Each visible TextView, buttons and edit fields
        // included, adds its text and a space, so two labels A and B give "A B ". Hidden text
        // views add nothing, but the children of a hidden group are still visited.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
