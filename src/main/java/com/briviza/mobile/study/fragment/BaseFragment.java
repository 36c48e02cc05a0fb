/*
 * Base for the app's fragments: onCreate prepares the shared API service and a subscription
 * container, executeTask runs an Observable and tracks its subscription, and onDestroyView drops
 * all pending subscriptions. Page start and end are reported to Umeng analytics between onResume
 * and onPause under the concrete class's simple name. Subclasses must call super.onCreate before
 * executeTask, because the container and mService are created there.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.util.Log;

import com.briviza.mobile.study.api.APIService;
import com.briviza.mobile.study.app.ApplicationModule;
import com.briviza.mobile.study.callback.ResponseCallback;
import com.briviza.mobile.study.callback.TaskListener;
import com.briviza.mobile.study.constant.IntentConstants;
import com.umeng.analytics.MobclickAgent;

import me.pelsatix.android.base.DRBaseFragment;
import me.pelsatix.android.rxjava.SchedulersCompat;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends DRBaseFragment implements TaskListener, IntentConstants {

    /**
     * Holds every subscription made by executeTask; clear() rather than unsubscribe() keeps it
     * usable, so tasks started after the view is recreated are still tracked.
     */
    private CompositeSubscription mCompositeSubscription;
    protected ApplicationModule mModule;
    protected APIService mService;

    private String mClassName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassName = getClass().getSimpleName();
        mModule = ApplicationModule.getInstance();
        mService = mModule.create(APIService.class);
        mCompositeSubscription = new CompositeSubscription();
    }

    protected void executeTask(Observable observable, String taskName) {
        Subscription subscription = observable.compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new ResponseCallback(taskName, this));
        // Tracking the subscription lets onDestroyView cancel requests still in flight when the
        // view goes away.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onSuccess(String taskName, String response) {
        Log.d(getClass().getSimpleName(), "task execute successed:taskName="+taskName+",response="+response);
    }

    @Override
    public void onFailure(String taskName, Throwable t) {
        Log.e(getClass().getSimpleName(), "task execute fail:taskName="+taskName+",response="+t.getLocalizedMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mClassName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mClassName);
    }


    @Override
    public void onDestroyView() {
        mCompositeSubscription.clear();
        super.onDestroyView();
    }
}
