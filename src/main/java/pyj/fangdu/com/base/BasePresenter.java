/*
 * Holds the context, the view callback, an optional UserPrefs and the shared HttpClient for a
 * screen's presenter. Every Rx subscription it starts is collected in one CompositeSubscription.
 * Network observables run on the io scheduler and deliver to their LoadingSubscriber on the main
 * thread. addValueListener subscribes to RxBus messages keyed by the concrete subclass name, and
 * detach unregisters that stream.
 */
package pyj.fangdu.com.base;

import android.content.Context;

import pyj.fangdu.com.net.HttpClient;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.utils.IntObjectPair;
import pyj.fangdu.com.utils.RxBus;
import pyj.fangdu.com.utils.UserPrefs;
import pyj.fangdu.com.utils.ValueListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 代理类基类：请求在io线程执行，结果回到主线程
 */
public class BasePresenter<V> {
    protected Context mContext;
    protected V mView;
    protected UserPrefs mUserPrefs;
    protected HttpClient mApiFactory;
    /**
     * Collects both network subscriptions and the RxBus subscription.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Kept so detach can unregister the same observable it registered.
     */
    private Observable<IntObjectPair> values;

    public BasePresenter(Context context, V view) {
        // This constructor leaves mUserPrefs null; subclasses that use it must call the
        // three-argument constructor.
        this(context, view, null);
    }

    public BasePresenter(Context context, V view, UserPrefs userPrefs) {
        mContext = context;
        mView = view;
        mUserPrefs = userPrefs;
        mApiFactory = HttpClient.getInstance(context);
    }

    protected <T> void addSubscription(Observable<T> observable, LoadingSubscriber<T> subscriber) {
        // subscribeOn keeps the request off the main thread, and observeOn delivers results on the
        // main thread so the subscriber can update views.
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    // 接收RxBus发给本类的消息
    protected void addValueListener(final ValueListener listener) {
        // The key is the runtime subclass name, so senders must address the concrete presenter
        // class. A second call replaces values, and detach then unregisters only the latest
        // observable.
        values = RxBus.getInstance().observe(getClass().getName(), IntObjectPair.class);
        subscriptions.add(values.subscribe(new Action1<IntObjectPair>() {
            @Override
            public void call(IntObjectPair pair) {
                // There is no observeOn here, so the listener runs on whatever thread RxBus emits
                // on.
                listener.onResult(pair.getCode(), pair.getPayload());
            }
        }));
    }

    // 页面销毁时调用：不再接收RxBus的消息
    public void detach() {
        // values is null when addValueListener was never called, and then detach does nothing.
        if (values != null) {
            RxBus.getInstance().unregister(getClass().getName(), values);
        }
    }
}
