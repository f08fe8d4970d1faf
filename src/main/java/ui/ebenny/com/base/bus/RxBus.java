package ui.ebenny.com.base.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus over an RxJava 2 subject: post() sends an event to every current subscriber of its type.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * PublishSubject replays nothing, so only subscribers present at post() get the event.
     * toSerialized lets post() be called from several threads.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // Passes and casts only events of this class or its subclasses.
        return bus.ofType(type);
    }

    /**
     * Drops the subscriptions held in the container; a null container is ignored.
     */
    public static void rxBusUnbund(CompositeDisposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.clear();
        }
    }
}
