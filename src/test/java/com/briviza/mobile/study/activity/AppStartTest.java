/*
 * Launches the app through StudyLauncher and checks where it lands: MainActivity with
 * RegisterFragment in the menu container, that container open as the drawer of dl_left, and the
 * name and password fields shown.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.widget.Spinner;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.launcher.StudyLauncher;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashHandsOnToMainWithTheLoginFormInTheOpenDrawer() {
        // StudyLauncher.launch returns the activity showing once launching is done; the cast below
        // relies on the first assertion passing.
        Activity activity = StudyLauncher.launch();

        assertTrue(activity instanceof MainActivity);
        MainActivity main = (MainActivity) activity;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_menu_contanier) instanceof RegisterFragment);
        assertTrue(((DrawerLayout) main.findViewById(R.id.dl_left)).isDrawerOpen(main.findViewById(R.id.activity_main_menu_contanier)));
        assertTrue(main.findViewById(R.id.name).isShown());
        assertTrue(main.findViewById(R.id.password).isShown());
        // Eight is the item count of the address spinner's adapter, not the number of rows on
        // screen.
        assertEquals(8, ((Spinner) main.findViewById(R.id.addr)).getCount());
    }
}
