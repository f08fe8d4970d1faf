/*
 * Base fragment that listens for RxBusMessageBean events from the shared RxBus while it exists.
 * Each time a view is created it drops any earlier subscription, subscribes afresh and keeps the
 * Disposable in busCompositeDisposable, which onDestroy hands to RxBus.rxBusUnbund. Subclasses
 * override the three open hooks to receive events, errors and completion.
 */
package ui.ebenny.com.base.fragment

import android.os.Bundle
import android.view.View

import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import ui.ebenny.com.base.bus.RxBus
import ui.ebenny.com.base.bus.RxBusMessageBean

abstract class BaseRxBusFragment: RxFragment() {
    protected var busCompositeDisposable: CompositeDisposable? = null

    override fun onDestroy() {
        super.onDestroy()
        RxBus.rxBusUnbund(busCompositeDisposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rxbus()
    }

    /**
     * 接收Event 消息
     */
    private fun rxbus() {
        // A new container on each view creation, after dropping the previous view's subscription,
        // so a recreated view holds one fresh subscription.
        RxBus.rxBusUnbund(busCompositeDisposable)
        busCompositeDisposable = CompositeDisposable()
        // If getInstance() returns null, the safe calls skip subscribing and the new container
        // stays empty.
        RxBus.getInstance()?.toObservable(RxBusMessageBean::class.java)?.subscribe(object : Observer<RxBusMessageBean> {
            override fun onSubscribe(d: Disposable) {
                // onSubscribe runs inside subscribe(), after the container was assigned above, so
                // the !! relies on that order.
                busCompositeDisposable!!.add(d)
            }

            override fun onNext(rxBusMessageBean: RxBusMessageBean) {
                onRxBusNext(rxBusMessageBean)
            }

            override fun onError(e: Throwable) {
                onRxBusError(e)
            }

            override fun onComplete() {
                onRxBusComplete()
            }
        })
    }


    open fun onRxBusNext(rxBusMessageBean: RxBusMessageBean?) {}

    open fun onRxBusError(e: Throwable) {}

    open fun onRxBusComplete() {}
}
