/*
 * Checks which screen the splash hands off to on successive launches. Across one test the first
 * launch goes to the guide, the next to login, and after signing in to the main screen.
 */
package pyj.fangdu.com;

import android.content.Intent;

import org.junit.Test;

import pyj.fangdu.com.activity.GuideActivity;
import pyj.fangdu.com.activity.LoginActivity;
import pyj.fangdu.com.activity.SplashActivity;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    /**
     * Starts a new splash and idles in 100 ms steps until it has started another activity. It
     * returns that activity's class name, or the wait fails if no screen follows.
     */
    private String launch() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> {
            idleFor(100);
            return (next[0] = nextStarted(splash)) != null;
        });
        return next[0].getComponent().getClassName();
    }

    @Test
    public void firstRunOpensGuideThenLoginOrMain() throws Exception {
        assertEquals(GuideActivity.class.getName(), launch());
        assertEquals(LoginActivity.class.getName(), launch());
        signIn("13800000002");
        assertEquals(MainActivity.class.getName(), launch());
    }
}
