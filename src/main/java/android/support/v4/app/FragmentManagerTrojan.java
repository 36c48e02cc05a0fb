package android.support.v4.app;

import android.view.MenuItem;

/**
 * Shares the package of FragmentManagerImpl so it can reach that class's members, which the public
 * FragmentManager type does not expose.
 */
public class FragmentManagerTrojan {
	
    /**
     * Provides direct access to dispatchOptionsItemSelected(MenuItem)
     * of FragmentManagerImpl
     *
     * @param fragmentManager the FragmentManager which the impl will be called
     * @param item the MenuItem instance
     * @return the result of dispatchOptionsItemSelected if the FragmentManager is a FragmentManagerImpl, otherwise false
     */
    public static boolean dispatchOptionsItemSelected(FragmentManager fragmentManager, MenuItem item) {
        // Only the FragmentManagerImpl subtype can dispatch here; any other manager reports the
        // item as not handled.
        if (fragmentManager instanceof FragmentManagerImpl) {
            FragmentManagerImpl fragmentManagerImpl = (FragmentManagerImpl) fragmentManager;
            return fragmentManagerImpl.dispatchOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Provides access to mStateSaved of FragmentManagerImpl
     *
     * @param fragmentManager the FragmentManager to check mStateSaved
     * @return true if the FragmentManager is a FragmentManagerImpl and the state has been saved, otherwise false (even if not FragmentManagerImpl)
     */
    public static boolean isStateSaved(FragmentManager fragmentManager) {
        // A manager of another type reads as not saved, so false means either "unsaved" or
        // "unknown".
        if (fragmentManager instanceof FragmentManagerImpl) {
            FragmentManagerImpl fragmentManagerImpl = (FragmentManagerImpl) fragmentManager;
            return fragmentManagerImpl.mStateSaved;
        }
        return false;
    }
}
