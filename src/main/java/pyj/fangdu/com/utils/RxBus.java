package pyj.fangdu.com.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.f_2;

/**
 * Delivers posted values to every subject registered under the same target key. Subjects are never
 * removed, so the lists grow with each observe call.
 */
public class RxBus {
    private ConcurrentHashMap< Object, List<rx.g.b>> subscribersByTarget = new ConcurrentHashMap<Object, List<rx.g.b>>();

    private static RxBus instance;

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    private RxBus() {
    }

    /**
     * Each call creates a new subject and adds it to the target's list. The get-then-put and the
     * ArrayList are not atomic across threads.
     */
    public <T> f_2<T> observe(@NonNull Object target, @NonNull Class<T> type) {
        List<rx.g.b> subjects = subscribersByTarget.get(target);
        if (subjects == null) {
            subjects = new ArrayList<>();
            subscribersByTarget.put(target, subjects);
        }
        rx.g.a_2<T> subject = rx.g.a_2.e();
        subjects.add(subject);
        return subject;
    }

    /**
     * Does nothing when no subject is registered for the target.
     */
    public void post(@NonNull Object target, @NonNull Object value) {
        List<rx.g.b> subjects = subscribersByTarget.get(target);
        if (subjects != null && subjects.size() > 0) {
            for (rx.g.b subject : subjects) {
                subject.a(value);
            }
        }
    }
}
