package pyj.fangdu.com.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Delivers posted values to every subject registered under the same target key. A subject stays
 * until unregister is called for it, as a presenter that observes does when its screen is destroyed.
 */
public class RxBus {
    private ConcurrentHashMap< Object, List<rx.subjects.Subject>> subscribersByTarget = new ConcurrentHashMap<Object, List<rx.subjects.Subject>>();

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
    public <T> Observable<T> observe(@NonNull Object target, @NonNull Class<T> type) {
        List<rx.subjects.Subject> subjects = subscribersByTarget.get(target);
        if (subjects == null) {
            subjects = new ArrayList<>();
            subscribersByTarget.put(target, subjects);
        }
        rx.subjects.PublishSubject<T> subject = rx.subjects.PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    /**
     * Drops one subject that observe returned, which then gets no more posts, and the target once it
     * has none left.
     */
    public void unregister(@NonNull Object target, @NonNull Observable<?> subject) {
        List<rx.subjects.Subject> subjects = subscribersByTarget.get(target);
        if (subjects != null) {
            subjects.remove(subject);
            if (subjects.isEmpty()) {
                subscribersByTarget.remove(target);
            }
        }
    }

    /**
     * Does nothing when no subject is registered for the target.
     */
    public void post(@NonNull Object target, @NonNull Object value) {
        List<rx.subjects.Subject> subjects = subscribersByTarget.get(target);
        if (subjects != null && subjects.size() > 0) {
            for (rx.subjects.Subject subject : subjects) {
                subject.onNext(value);
            }
        }
    }
}
