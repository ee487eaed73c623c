/*
 * Checks the network layer through the app's own classes: an AppApi request from HttpClient whose
 * result HttpResultFunc unwraps, and how LoadingSubscriber sends each kind of error to a toast, a
 * callback or a relogin event. Both tests run on the app that AppTest provides.
 */
package pyj.fangdu.com;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pyj.fangdu.com.bean.NoticeId;
import pyj.fangdu.com.net.ApiException;
import pyj.fangdu.com.net.HttpClient;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.presenter.SplashPresenter;
import pyj.fangdu.com.utils.IntObjectPair;
import pyj.fangdu.com.utils.RxBus;
import pyj.fangdu.com.utils.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class NetTest extends AppTest {

    private NoticeId noticeId(AppApi api) {
        return api.getNoticeId("2", "1").map(new HttpResultFunc<NoticeId>()).toBlocking().first();
    }

    @Test
    public void keyGoesOnlyWhenStoredTodayAndErrorsBecomeApiExceptions() throws Exception {
        // With a key stored for today, the request is answered and the notice id reads 2.
        storeKey();
        AppApi api = HttpClient.getInstance(app).createService(AppApi.class);
        assertEquals(2, noticeId(api).getNoticeId());

        // Moving the stored date to another day must keep the key off the request; the server's
        // error_key answer then reaches the caller as an ApiException thrown by HttpResultFunc.
        UserPrefs.getInstance().putString("api_date", "2000-01-01");
        try {
            noticeId(api);
            fail("a key of another day was sent");
        } catch (ApiException e) {
            assertEquals("error_key", e.getErrorMessage());
        }
    }

    @Test
    public void loadingSubscriberRoutesErrorsByKind() {
        final List<String> seen = new ArrayList<>();
        // With callbacks, a ConnectException shows the disconnect toast and runs the disconnect
        // callback. An ApiException goes to the error callback with its message and shows no
        // toast, which the count of 2 below proves.
        LoadingSubscriber<Object> withCallbacks = new LoadingSubscriber<>(r -> { }, app, false,
                seen::add, () -> seen.add("disconnect"));
        withCallbacks.onError(new ConnectException());
        assertEquals(app.getString(R.string.net_disconnect), toast());
        withCallbacks.onError(new ApiException("验证码错误"));
        assertEquals(Arrays.asList("disconnect", "验证码错误"), seen);

        final List<IntObjectPair> relogin = new ArrayList<>();
        RxBus.getInstance().observe(SplashPresenter.class.getName(), IntObjectPair.class).subscribe(relogin::add);
        LoadingSubscriber<Object> plain = new LoadingSubscriber<>(r -> { }, app, false);
        plain.onError(new ApiException("验证码错误"));
        assertEquals("验证码错误", toast());
        // Without callbacks, error_key posts one relogin event coded reloginWhat under
        // SplashPresenter's name and shows no toast, and 获取数据失败 shows none either. That leaves two
        // toasts in the test: the disconnect one and 验证码错误.
        plain.onError(new ApiException("error_key"));
        plain.onError(new ApiException("获取数据失败"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, relogin.size());
        assertEquals(SplashPresenter.reloginWhat, relogin.get(0).getCode());
    }
}
