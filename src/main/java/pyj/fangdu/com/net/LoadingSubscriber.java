/*
 * Subscribes to an Rx request and turns its events into UI work: onStart shows a loading dialog
 * when asked, onNext hands each value to the ResultCallback, and onCompleted or onError hide the
 * dialog. Errors are sorted into network failures, server errors carried by ApiException, and
 * anything else, each sent to a toast, the optional callbacks or an RxBus relogin event.
 */
package pyj.fangdu.com.net;

import android.content.Context;
import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import pyj.fangdu.com.R;
import pyj.fangdu.com.presenter.SplashPresenter;
import pyj.fangdu.com.utils.IntObjectPair;
import pyj.fangdu.com.utils.RxBus;
import pyj.fangdu.com.utils.ToastUtils;

import rx.Subscriber;

/**
 * 收到消息处理器
 */

public class LoadingSubscriber<T> extends Subscriber<T> implements CancelListener {

    // 请求回调
    private ResultCallback callback;
    // 上下文
    private Context context;
    // 错误回调
    private ErrorCallback errorCallback;
    // 网络断开回调
    private DisconnectListener disconnectListener;
    // 是否显示加载指示器
    private boolean showLoading;
    // 加载指示器
    private LoadingHandler loadingHandler;

    public LoadingSubscriber(ResultCallback callback, Context context, boolean showLoading) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
        // 是否显示对话框
        if (showLoading) {
            // The handler is cancelable and gets this subscriber as its cancel listener, so a
            // dialog cancel unsubscribes the request.
            loadingHandler = new LoadingHandler(context, this, true);
        }
    }

    public LoadingSubscriber(ResultCallback callback, Context context, boolean showLoading, ErrorCallback errorCallback) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
        if (showLoading) {
            loadingHandler = new LoadingHandler(context, this, true);
        }
        this.errorCallback = errorCallback;
    }

    public LoadingSubscriber(ResultCallback callback, Context context, boolean showLoading, ErrorCallback errorCallback, DisconnectListener listener) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
        if (showLoading) {
            loadingHandler = new LoadingHandler(context, this, true);
        }
        this.errorCallback = errorCallback;
        disconnectListener = listener;
    }

    // 显示对话框
    private void showLoadingDialog() {
        if ( loadingHandler != null) {
            loadingHandler.showDialog();
        }
    }

    // 取消显示对话框
    private void dismissLoadingDialog() {
        if (loadingHandler != null) {
            loadingHandler.dismissDialog();
            // Dropping the handler makes any later show or dismiss do nothing.
            loadingHandler = null;
        }
    }

    @Override
    public void onStart() {
        showLoadingDialog();
    }

    @Override
    public void onCompleted() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoadingDialog();
        // 对异常进行处理
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectException || e instanceof UnknownHostException) {
            // Timeouts, refused connections and unknown hosts all count as a lost network: a fixed
            // toast, then the disconnect listener if one was given.
            ToastUtils.showToast(context, R.string.net_disconnect);
            if (disconnectListener != null) {
                disconnectListener.onDisconnect();
            }
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            if (errorCallback != null) {
                errorCallback.onError(exception.getErrorMessage());
            }
            else {
                // Without an error callback the message is toasted unless it is empty or one of
                // the listed fixed values; error_key, for example, shows no toast.
                if (!TextUtils.equals(exception.getErrorMessage(), "error_key")
                        && !TextUtils.equals(exception.getErrorMessage(), "success")
                        && !TextUtils.equals(exception.getErrorMessage(), "error")
                        && !TextUtils.equals(exception.getErrorMessage(), "")
                        && !TextUtils.equals(exception.getErrorMessage(), "获取数据失败")) {
                    ToastUtils.showToast(context, exception.getErrorMessage());
                }
            }
            // error_key triggers the relogin event whether or not an error callback took the
            // message.
            if (exception.getErrorMessage() != null && TextUtils.equals(exception.getErrorMessage(), "error_key")) {
                // 访问接口错误需要重新跳转到登陆页
                RxBus.getInstance().post(SplashPresenter.class.getName(), new IntObjectPair(SplashPresenter.reloginWhat, null));
            }
        } else if (errorCallback != null) {
            // An HTTP error status or an answer that can't be read reaches the caller too.
            errorCallback.onError("获取数据失败");
        }
    }

    @Override
    public void onNext(T t) {
        // Each value goes to the callback unchecked, since ResultCallback is held as a raw type.
        callback.onSuccess(t);
    }

    @Override
    public void onCancel() {
        // After unsubscribing, later onNext, onCompleted and onError calls are dropped, so no
        // callback runs; the cancelled dialog closes itself.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
