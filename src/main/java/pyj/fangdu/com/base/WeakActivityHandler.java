/*
 * Subclasses implement handleActivityMessage and receive the live activity alongside each message.
 * Queued or delayed messages therefore do not keep the activity reachable.
 */
package pyj.fangdu.com.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有Activity的Handler，Activity回收后不再处理消息
 */
public abstract class WeakActivityHandler<A> extends Handler {
    private final WeakReference<A> activityRef;

    protected WeakActivityHandler(A activity) {
        // Always bound to the main looper, so messages are handled on the main thread whichever
        // thread creates the handler.
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        A activity = activityRef.get();
        if (activity != null) {
            handleActivityMessage(msg, activity);
        }
    }

    public abstract void handleActivityMessage(Message msg, A activity);
}
