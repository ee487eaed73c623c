/*
 * Shows an HTML introduction in a WebView with JavaScript enabled; the host pushes the content in
 * through loadIntroduce after the view is bound.
 */
package pyj.fangdu.com.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseFragment;

public class LiveIntroduceFragment extends BaseFragment {
    @BindView(R.id.wv_live_introduce)
    WebView wvLiveIntroduce;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_introduce;
    }

    @Override
    protected void initData() {
        initWebView();
    }

    /**
     * The string is loaded as UTF-8 HTML with a null base URL, and it needs initData to have run
     * so the WebView is bound and set up.
     */
    public void loadIntroduce(String data) {
        wvLiveIntroduce.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    private void initWebView() {
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to another app.
        wvLiveIntroduce.setWebViewClient(new WebViewClient());
        wvLiveIntroduce.setWebChromeClient(new WebChromeClient());
        wvLiveIntroduce.getSettings().setJavaScriptEnabled(true);
    }
}
