/*
 * Base for screens that call the server: onCreate gets the shared ApplicationModule, builds an
 * APIService proxy from it and creates a CompositeSubscription. executeTask subscribes to a
 * request with scheduler handling applied and sends the result to onSuccess or onFailure, tagged
 * with a type string. onDestroy unsubscribes everything still pending. Subclasses override the two
 * callbacks and use the type to tell which request has finished.
 */
package com.briviza.mobile.study.base;

import android.os.Bundle;

import com.briviza.mobile.study.api.APIService;
import com.briviza.mobile.study.app.ApplicationModule;
import com.briviza.mobile.study.callback.ResponseCallback;
import com.briviza.mobile.study.callback.TaskListener;
import com.briviza.mobile.study.constant.IntentConstants;
import com.umeng.analytics.MobclickAgent;

import me.pelsatix.android.base.DRBaseActivity;
import me.pelsatix.android.rxjava.SchedulersCompat;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends DRBaseActivity implements TaskListener, IntentConstants {


    protected APIService mService;

    protected ApplicationModule mModule;

    private CompositeSubscription mCompositeSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModule = ApplicationModule.getInstance();
        mService = mModule.create(APIService.class);

        mCompositeSubscription = new CompositeSubscription();
    }


    /**
     * Must be called only after onCreate, because mCompositeSubscription is null before then. The
     * type string is passed back unchanged to onSuccess or onFailure, so each concurrent request
     * should use a distinct type.
     */
    protected void executeTask(Observable observable, final String type) {
        Subscription subscription = observable.compose(SchedulersCompat.<String>applyIoSchedulers()).subscribe(new ResponseCallback(type, this));

        mCompositeSubscription.add(subscription);
    }

    /**
     * Does nothing by default, so a subclass that does not override it ignores every response.
     */
    @Override
    public void onSuccess(String type, String data) {

    }

    @Override
    public void onFailure(String type, Throwable error) {
        error.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so analytics can measure time on the page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels all pending requests before the activity goes away, so no callback reaches a
        // destroyed screen.
        mCompositeSubscription.unsubscribe();

        super.onDestroy();
    }
}
