/*
 * Sets up shared helpers for every activity before calling the three init hooks in order, so
 * subclasses can use them in any hook. The helpers are the context, the UserPrefs singleton, an
 * image loader and the SendDataManager singleton. It also supplies default title-bar callbacks:
 * back finishes the activity and the others do nothing.
 */
package pyj.fangdu.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.UserPrefs;
import pyj.fangdu.com.view.TitleBar;

/**
 * Activity基类：onCreate中依次调用initLayout、initView、initData；setContentView后绑定ButterKnife
 */
public class BaseActivity extends AppCompatActivity implements TitleBar.OnTitleBarListener {
    /**
     * These four fields are assigned before initLayout runs, so every hook can use them.
     */
    protected Context context;
    protected UserPrefs preferences;
    protected ImageLoadUtils imageLoader;
    protected SendDataManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // UserPrefs.init runs in App.onCreate, before any activity is created.
        preferences = UserPrefs.getInstance();
        imageLoader = new ImageLoadUtils(this);
        // The application context is passed so the singleton does not hold on to this activity.
        dbManager = SendDataManager.getInstance(getApplicationContext());
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    // 子类在setContentView之后即可使用绑定的View，onDestroy之后仍可使用
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens only through this overload; layouts set with other setContentView
        // variants are not bound.
        ButterKnife.bind(this);
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void submitName() {
    }
}
