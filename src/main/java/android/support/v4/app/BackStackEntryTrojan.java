package android.support.v4.app;

/**
 * The package declaration places this helper beside the support library's fragment classes, which
 * gives it package-level access to their fields.
 */
public class BackStackEntryTrojan {

    /**
     * Provides direct access to the Fragment stored in the BackStackEntry
     *
     * @param backStackEntry the BackStackEntry
     * @return the Fragment if the BackStackEntry is a BackStackRecord, otherwise null
     */
    public static Fragment getFragmentInBackStackRecord(FragmentManager.BackStackEntry backStackEntry) {
        // Any other BackStackEntry implementation yields null instead of a cast failure.
        if (backStackEntry instanceof BackStackRecord) {
            return ((BackStackRecord) backStackEntry).mHead.fragment;
        }
        return null;
    }
}
