package pyj.fangdu.com;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the start. Boots the app in Robolectric as Android would, through the manifest's Application and
 * launcher activity, against the stand-in server, and prints each screen that opens with the texts it shows.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens. The loop ends when a screen starts nothing with a component within
        // ten seconds.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            // The class named by the intent is built with that intent, so the next screen gets the
            // extras its caller put in.
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idleFor(500);
            System.out.println("== " + activity.getClass().getName());
            System.out.println("   " + texts(activity.getWindow().getDecorView()).trim());
            Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 10000;
            // The looper idles 100 ms at a time, with 20 ms of real sleep between steps so
            // background requests can answer. Started intents without a component are passed over.
            while (next[0] == null && System.currentTimeMillis() < end) {
                idleFor(100);
                Intent started = nextStarted(activity);
                if (started != null && started.getComponent() != null) {
                    next[0] = started;
                }
                Thread.sleep(20);
            }
            intent = next[0];
        }
    }
}
