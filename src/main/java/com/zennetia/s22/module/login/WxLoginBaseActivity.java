/*
 * Lets a subclass activity react to WxCodeBean events from RxBus. initWxRx subscribes and hands
 * each received bean to the subclass's onWxCallBack. The subscription is kept in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.zennetia.s22.module.login;

import com.zennetia.s22.entity.rx.WxCodeBean;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class WxLoginBaseActivity extends BaseActivity {
    public CompositeDisposable compositeDisposable;

    /**
     * Call this before any event is expected; each call creates a new composite and a new
     * subscription.
     */
    public void initWxRx() {
        compositeDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(WxCodeBean.class)
                .subscribe(new Observer<WxCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the subscription in the composite lets onDestroy end it; without
                        // it, nothing here would stop delivery after the activity is destroyed.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WxCodeBean wxShareBean) {
                        lg.d("WXEntryActivity", "onNext：");
                        onWxCallBack(wxShareBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d("WXEntryActivity", "onError：");
                    }

                    //完成
                    @Override
                    public void onComplete() {
                        lg.d("WXEntryActivity", "onComplete：");
                    }
                });
    }

    protected abstract void onWxCallBack(WxCodeBean wxShareBean);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is only assigned in initWxRx, so the null check covers activities that never
        // called it.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
