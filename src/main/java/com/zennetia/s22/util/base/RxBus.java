/*
 * One lazily created process-wide instance wraps a serialized PublishSubject: post pushes an event
 * into it, and toObservable filters that single stream by class for each subscriber.
 */
package com.zennetia.s22.util.base;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. post() may be called from any thread; subscribers receive events on the
 * posting thread, and only those posted after they subscribed.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * toSerialized lets several threads call onNext concurrently without breaking Rx's sequential
     * delivery rule.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        // Double-checked locking; volatile on instance makes the constructed object visible to
        // other threads.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Events of the given type (and its subtypes) only.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
