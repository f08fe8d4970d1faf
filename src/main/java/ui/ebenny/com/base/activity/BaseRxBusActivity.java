/*
 * Base activity that listens on RxBus for RxBusMessageBean events from onCreate until onDestroy,
 * forwarding each event, error or completion to hooks that do nothing unless a subclass overrides
 * them.
 */
package ui.ebenny.com.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import ui.ebenny.com.base.bus.RxBus;
import ui.ebenny.com.base.bus.RxBusMessageBean;

/**
 * Activity twin of BaseRxBusFragment: subscribes to RxBusMessageBean events in onCreate and drops the
 * subscription in onDestroy.
 */
public abstract class BaseRxBusActivity extends RxAppCompatActivity {
    protected CompositeDisposable busCompositeDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before subscribing, because onSubscribe adds the disposable to it during the
        // subscribe call.
        busCompositeDisposable = new CompositeDisposable();
        // No scheduler is applied, so onRxBusNext runs on whichever thread calls post.
        RxBus.getInstance().toObservable(RxBusMessageBean.class).subscribe(new Observer<RxBusMessageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                busCompositeDisposable.add(d);
            }

            @Override
            public void onNext(RxBusMessageBean rxBusMessageBean) {
                onRxBusNext(rxBusMessageBean);
            }

            @Override
            public void onError(Throwable e) {
                onRxBusError(e);
            }

            @Override
            public void onComplete() {
                onRxBusComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the container disposes the bus subscription, so no events reach a destroyed
        // activity.
        RxBus.rxBusUnbund(busCompositeDisposable);
    }

    public void onRxBusNext(RxBusMessageBean rxBusMessageBean) {
    }

    public void onRxBusError(Throwable e) {
    }

    public void onRxBusComplete() {
    }
}
