package pyj.fangdu.com;

import android.content.Intent;

import org.junit.Test;

import pyj.fangdu.com.activity.GuideActivity;
import pyj.fangdu.com.activity.LoginActivity;
import pyj.fangdu.com.activity.SplashActivity;
import pyj.fangdu.com.utils.UserPrefs;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    private String launch() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        waitFor("the version", () -> UserPrefs.getInstance().getString("versionCodeLatest", null) != null);
        idleFor(2000);
        Intent next = nextStarted(splash);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensGuideThenLoginOrMain() throws Exception {
        assertEquals(GuideActivity.class.getName(), launch());
        assertEquals(LoginActivity.class.getName(), launch());
        signIn("13800000002");
        assertEquals(MainActivity.class.getName(), launch());
    }
}
