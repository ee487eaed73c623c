/*
 * Shows a page in a WebView under a title bar, reading url, title, postData and isTest from the
 * launching intent. initData picks one of three loads: a POST when postData is non-empty, loadUrl
 * when url starts with http, and otherwise url itself rendered as HTML. Back, whether from the
 * title-bar image or the system key, steps back in web history. When isTest is set or there is no
 * history, it finishes the activity instead.
 */
package pyj.fangdu.com.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @BindView(R.id.wv_web)
    WebView wvWeb;

    @BindView(R.id.tv_web_title)
    TextView tvWebTitle;

    private String url;
    private String title;
    private byte[] postData;
    private boolean isTest;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        postData = getIntent().getByteArrayExtra("postData");
        isTest = getIntent().getBooleanExtra("isTest", false);

        if (TextUtils.isEmpty(title)) {
            // An empty or absent title falls back to the app name.
            tvWebTitle.setText(getString(R.string.app_name));
        } else {
            tvWebTitle.setText(title);
        }

        initWebView();
        if (postData != null && postData.length > 0) {
            wvWeb.postUrl(url, postData);
        } else if (url.startsWith("http")) {
            wvWeb.loadUrl(url);
        } else {
            // A url value without an http prefix is treated as the HTML body itself, loaded as
            // UTF-8 with no base URL.
            wvWeb.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    private void initWebView() {
        wvWeb.setWebViewClient(new WebViewClient());
        wvWeb.setWebChromeClient(new WebChromeClient());
        wvWeb.getSettings().setJavaScriptEnabled(true);
    }

    @OnClick(R.id.iv_web_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (wvWeb.canGoBack() && !isTest) {
            wvWeb.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroy so the released view is not reached through this
        // activity again.
        wvWeb.destroy();
        wvWeb = null;
    }

}
