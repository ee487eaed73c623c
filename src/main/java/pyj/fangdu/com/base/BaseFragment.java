/*
 * Inflates the subclass layout, binds its annotated views and calls initData each time the
 * fragment's view is created. It unbinds them when the view is destroyed. Because initData runs on
 * every view creation, detaching and reattaching a fragment reruns it.
 */
package pyj.fangdu.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.UserPrefs;

/**
 * Fragment基类：创建View时绑定ButterKnife并调用initData，销毁View时解绑
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected UserPrefs preferences;
    protected ImageLoadUtils imageLoader;
    /**
     * Replaced on every onCreateView; each one belongs to a single view instance.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context and helpers are refreshed from the host activity each time a view is
        // created.
        context = getActivity();
        preferences = UserPrefs.getInstance();
        imageLoader = new ImageLoadUtils(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, so bound view fields are already set inside initData.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so the bound view fields are cleared here.
        unbinder.unbind();
    }

    // 子Fragment（如ViewPager中的页面）使用的FragmentManager
    protected FragmentManager obtainFragmentManager() {
        return getChildFragmentManager();
    }
}
