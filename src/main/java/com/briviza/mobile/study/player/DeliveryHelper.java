/*
 * Keeps one shared list of progress observers and decides when to send them a playback position.
 * It sends once near the end of a video, and otherwise at most once per 60 seconds of wall-clock
 * time. Callers pass each progress tick to startVideoProgressTask, and the timestamp and flag
 * carry over between calls.
 */
package com.briviza.mobile.study.player;

import java.util.ArrayList;
import java.util.List;

public class DeliveryHelper {

    private final List<DeliveryObservable> mDeliveryList = new ArrayList<>();

    /**
     * Minimum wall-clock gap between periodic notifications, in milliseconds.
     */
    private static final long TIME = 60*1000L;

    private long lastVideoTimeInterval;

    /**
     * Stays true until the near-end notification fires, which also stops periodic ones; initFlag
     * re-arms it.
     */
    boolean flag = true;

    public interface DeliveryObservable{
        void progressChanged(long playerSeekPosition);
    }

    private DeliveryHelper(){

    }

    public void resetVideoTimeInterval(){
        lastVideoTimeInterval = 0;
    }

    public void startVideoTimeInterval(){
        lastVideoTimeInterval = System.currentTimeMillis();
    }

    public long lastVideoTimeInterval(){
        return  lastVideoTimeInterval;
    }

    public void initFlag(){
        flag = true;
    }


    public void startVideoProgressTask(final int videoDuration,final int progressPosition) {
        // Example: duration 300000 and progress 286000 gives 286000 >= 285000, so observers are
        // notified once and flag turns false.
        if (progressPosition>=videoDuration-15*1000 &&flag){
            flag = false;
            notifyDeliveryObserable(progressPosition);
            lastVideoTimeInterval = System.currentTimeMillis();
        }
        // After resetVideoTimeInterval the stored time is 0, so the elapsed time is huge and the
        // next call notifies at once.
        if (System.currentTimeMillis()-lastVideoTimeInterval >= TIME && flag){
            notifyDeliveryObserable(progressPosition);
            lastVideoTimeInterval = System.currentTimeMillis();
        }
    }


    public void registerDeliveryObserable(DeliveryObservable observable){
        // Duplicates are ignored, so each observer is notified at most once per event.
        if (!mDeliveryList.contains(observable)){
            mDeliveryList.add(observable);
        }
    }

    public void removeDeliveryObserable(DeliveryObservable observable){
        if (mDeliveryList.contains(observable)){
            mDeliveryList.remove(observable);
        }
    }

    public void notifyDeliveryObserable(int progress){
        for (DeliveryObservable observable:mDeliveryList) {
            observable.progressChanged(progress);
        }
    }


    public static DeliveryHelper getInstance(){
        return SingtonInstance.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class SingtonInstance{
        static final DeliveryHelper instance = new DeliveryHelper();
    }
}
