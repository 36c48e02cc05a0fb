package me.pelsatix.android.rxjava;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Schedulers for Observable.compose()
 *
 */
public class SchedulersCompat {

    private SchedulersCompat() {}

    /**
     * Work on the io scheduler, answer on the main thread
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
