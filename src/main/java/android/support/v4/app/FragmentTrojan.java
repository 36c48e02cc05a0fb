package android.support.v4.app;

import android.os.Bundle;

public class FragmentTrojan {

    /**
     * Provides direct access to the saved state Bundle of a Fragment.
     *
     * @param fragment the Fragment to get the SavedFragmentState from
     * @return Bundle Saved Fragment State
     */
    public static Bundle getSavedFragmentState(Fragment fragment){
        // Returns the field itself, so callers hold the same Bundle instance the fragment keeps.
        return fragment.mSavedFragmentState;
    }
}
