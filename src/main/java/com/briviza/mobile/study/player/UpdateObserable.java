/*
 * A process-wide singleton that broadcasts playback progress to registered callbacks. MyPlayer
 * calls notifyObservers on every progress tick with data, tag and position.
 */
package com.briviza.mobile.study.player;

import java.util.ArrayList;
import java.util.List;

public class UpdateObserable {
    public interface UpdateCallBack{
        void updateProgress(Object data,String tag,int progress);
    }

    private List<UpdateCallBack> mCallbacks = new ArrayList<>();



    private UpdateObserable(){

    }

    public void addObserver(UpdateCallBack callback){
        // There is no duplicate check, so a callback added twice is notified twice.
        mCallbacks.add(callback);
    }

    public void removeObserver(UpdateCallBack callback){
        // Removes only one occurrence of the callback.
        mCallbacks.remove(callback);
    }

    public void notifyObservers(Object data,String tag,int progress){
        for (UpdateCallBack callBack:mCallbacks){
            callBack.updateProgress(data,tag,progress);
        }
    }

    public static UpdateObserable getInstance(){
        return SingtonInstance.instance;
    }

    private static class SingtonInstance{
        private static final UpdateObserable instance = new UpdateObserable();
    }
}
