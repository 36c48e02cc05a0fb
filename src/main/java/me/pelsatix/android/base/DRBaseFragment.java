package me.pelsatix.android.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base Fragment, keeps the Activity it is attached to
 *
 */
public class DRBaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;

    /**
     * Also reached through onAttach(Context), so subclasses overriding either see mActivity set
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

}
