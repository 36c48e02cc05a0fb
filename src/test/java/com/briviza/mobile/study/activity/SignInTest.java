/*
 * Drives MainActivity under Robolectric against the local StudyServer to check sign-in: the branch
 * list, login and its refusals, auto-login on the next start, the settings page and logout, and
 * the update check. Each test launches the activity through StudyLauncher, acts on its views
 * through the helpers below, and then asserts on several kinds of evidence. These are the values
 * stored through SettingUtils, which fragment fills the side menu container, whether the drawer is
 * open, and the latest toast or dialog. The helpers idle the main looper or poll with a timeout,
 * so assertions run only after the app has reacted.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.fragment.LoginFragment;
import com.briviza.mobile.study.fragment.MainContentFragment;
import com.briviza.mobile.study.fragment.RegisterFragment;
import com.briviza.mobile.study.fragment.SettingFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.pelsatix.android.util.SettingUtils;
import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

/** Branch list, login, auto-login, settings and logout, update check: through MainActivity's own screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Context ctx;

    /**
     * Runs before every test. Several tests edit StudyServer.data() directly, so each test gets
     * the server's data from reset() and does not inherit another test's edits.
     */
    @Before
    public void setUp() {
        StudyServer.start();
        StudyServer.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * performClick runs the listener at once, but work it posts to the main looper only runs on
     * idle(); without the idle, callers would assert before the screen changed.
     */
    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills both form fields, presses login, then waits for any progress dialog to go and ends
     * running animations, so the drawer state read afterwards is final. With an empty field no
     * dialog appears and the wait passes at once.
     */
    private static void login(MainActivity a, String id, String password) {
        ((EditText) a.findViewById(R.id.name)).setText(id);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        click(a, R.id.btn_login);
        untilAnswered();
        StudyLauncher.finishAnimations(a);
    }

    /** Waits until no progress dialog (正在登录中... / 数据加载中...) waits for the server any more. */
    private static void untilAnswered() {
        // waitFor reports whether the condition held within 5000 ms; a timeout fails the test
        // here. The condition also holds when no dialog was ever shown.
        assertTrue(StudyLauncher.waitFor(() -> ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /**
     * The fragment class in the side menu container tells the login state, as the tests assert it:
     * LoginFragment once signed in, RegisterFragment for the login form, SettingFragment for the
     * settings.
     */
    private static Fragment menu(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.activity_main_menu_contanier);
    }

    private static boolean drawerOpen(MainActivity a) {
        return ((DrawerLayout) a.findViewById(R.id.dl_left)).isDrawerOpen(a.findViewById(R.id.activity_main_menu_contanier));
    }

    /**
     * Checks for the online course page: position 0 in IndexPosition, and the first course's name
     * among the texts it shows.
     */
    private static void assertOnlineCoursesShown(MainActivity a) {
        Fragment content = a.getSupportFragmentManager().findFragmentById(R.id.activity_main_contanier);
        assertTrue(content instanceof MainContentFragment);
        assertEquals(0, content.getArguments().getInt("IndexPosition"));
        assertTrue(StudyLauncher.shownTexts(content.getView()).contains("保险基础知识"));
    }

    /**
     * Stores a signed-in user and a mix of toggles, two on and nettype_mark off, so the settings
     * test sees stored values in both states.
     */
    private void signIn() {
        LocalData.signIn();
        SettingUtils.set(ctx, "auto_download", true);
        SettingUtils.set(ctx, "wifi_download", true);
        SettingUtils.set(ctx, "nettype_mark", false);
    }

    @Test
    public void branchListComesFromTheServerAndTheChosenBranchIsSentWithTheLogin() {
        // Appends a ninth branch with id 3086 and assigns it to the user at index 2 of the
        // server's user list.
        JSONObject data = StudyServer.data();
        JSONObject hunan = new JSONObject();
        hunan.put("organId", "3086");
        hunan.put("name", "湖南分公司");
        data.getJSONArray("organs").add(hunan);
        data.getJSONArray("users").getJSONObject(2).put("branch", "3086"); // 1234567890
        MainActivity main = (MainActivity) StudyLauncher.launch();

        final Spinner branches = (Spinner) main.findViewById(R.id.addr);
        // The spinner fills asynchronously; 9 items means the appended branch has arrived, at
        // position 8.
        assertTrue(StudyLauncher.waitFor(() -> branches.getCount() == 9, 5000));
        assertEquals("湖南分公司", branches.getItemAtPosition(8));
        branches.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        login(main, "1234567890", "abc123");

        // The stored id is the chosen branch's id, a dash and the typed id: 3086 and 1234567890
        // give "3086-1234567890".
        assertEquals("3086-1234567890", SettingUtils.get(ctx, "UserId", ""));
    }

    @Test
    public void loginStoresTheUserClosesTheDrawerAndOpensTheMenuAndOnlineCourses() {
        MainActivity main = (MainActivity) StudyLauncher.launch();
        login(main, "12345", "123456");

        // A five-digit id is stored as "0986-000012345", zero-padded after the prefix, unlike the
        // ten-digit id of the branch test.
        assertEquals("0986-000012345", SettingUtils.get(ctx, "UserId", ""));
        assertEquals("张伟", SettingUtils.get(ctx, "UserName", ""));
        // Every toggle reads true after a login, including nettype_mark, which the default false
        // passed to get() would not hide.
        for (String key : new String[]{"auto_download", "wifi_download", "nettype_mark", "auto_login"}) {
            assertTrue(key, SettingUtils.get(ctx, key, false));
        }
        assertFalse(drawerOpen(main));
        assertTrue(menu(main) instanceof LoginFragment);
        assertEquals("版本号：1.0", ((TextView) menu(main).getView().findViewById(R.id.id_version_textView)).getText().toString());
        assertOnlineCoursesShown(main);
    }

    @Test
    public void loginRefusalsAndEmptyFields() {
        // Empty fields are tried first: the null dialog and toast asserted next show that neither
        // attempt reached the server.
        MainActivity main = (MainActivity) StudyLauncher.launch();
        login(main, "12345", "");
        login(main, "", "123456");
        assertNull(ShadowDialog.getLatestDialog()); // no 正在登录中... : nothing was sent
        assertNull(ShadowToast.getTextOfLatestToast());

        // Each refusal leaves its own toast text; each assert reads the newest one, so the order
        // of attempts matters.
        login(main, "99999", "123456");
        assertEquals("用户名不存在!", ShadowToast.getTextOfLatestToast());
        login(main, "12345", "654321");
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        StudyServer.data().remove("users"); // the server fails to answer
        login(main, "12345", "123456");
        assertEquals("连接异常!", ShadowToast.getTextOfLatestToast());

        // After three refusals nothing is stored, and the menu still shows the login form with the
        // drawer open.
        assertNull(SettingUtils.get(ctx, "UserId", null));
        assertTrue(menu(main) instanceof RegisterFragment);
        assertTrue(drawerOpen(main));
    }

    @Test
    public void nextStartWithAutoLoginOpensTheMenuAndOnlineCoursesWithoutTheForm() {
        signIn();
        MainActivity main = (MainActivity) StudyLauncher.launch();
        // The launch itself starts the login from the stored user, so its progress dialog is
        // waited for before any assert.
        untilAnswered();
        StudyLauncher.finishAnimations(main);

        assertTrue(menu(main) instanceof LoginFragment);
        assertFalse(drawerOpen(main));
        assertOnlineCoursesShown(main);
    }

    @Test
    public void settingsShowTheUserStoreEachToggleAndExitReturnsToTheLoginForm() {
        signIn();
        MainActivity main = (MainActivity) StudyLauncher.launch();
        untilAnswered();
        // Opening settings needs a signed-in user; after logout this menu entry is disabled.
        click(main, R.id.menu_setting);
        StudyLauncher.finishAnimations(main);
        assertTrue(menu(main) instanceof SettingFragment);
        assertTrue(drawerOpen(main));
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        // Views and keys pair by index. In the settings layout, R.id.name is the auto-login toggle
        // and not the login form's name field.
        int[] toggles = {R.id.name, R.id.auto_download, R.id.wifi_download, R.id.nettype_mark};
        String[] keys = {"auto_login", "auto_download", "wifi_download", "nettype_mark"};
        for (int i = 0; i < toggles.length; i++) {
            // Reads the stored value first, checks the toggle shows it, then checks that one click
            // stores the opposite.
            boolean stored = SettingUtils.get(ctx, keys[i], false);
            assertEquals(keys[i], stored, ((CompoundButton) main.findViewById(toggles[i])).isChecked());
            click(main, toggles[i]);
            assertEquals(keys[i], !stored, SettingUtils.get(ctx, keys[i], stored));
        }
        // with auto-login off, the next start shows the login form
        assertTrue(menu((MainActivity) StudyLauncher.launch()) instanceof RegisterFragment);

        // Logout clears the stored user and name, brings back the login form with the drawer open,
        // and disables the settings entry.
        click(main, R.id.btn_exit);
        StudyLauncher.finishAnimations(main);
        assertNull(SettingUtils.get(ctx, "UserId", null));
        assertNull(SettingUtils.get(ctx, "UserName", null));
        assertTrue(menu(main) instanceof RegisterFragment);
        assertTrue(drawerOpen(main));
        assertFalse(main.findViewById(R.id.menu_setting).isEnabled());

        // a new login stores every setting as on, and the settings show them so
        login(main, "12345", "123456");
        click(main, R.id.menu_setting);
        StudyLauncher.finishAnimations(main);
        for (int i = 0; i < toggles.length; i++) {
            assertTrue(keys[i], ((CompoundButton) main.findViewById(toggles[i])).isChecked());
        }
    }

    @Test
    public void updateCheckOffersAHigherVersionAndHandsTheDownloadedApkToTheInstaller() throws Exception {
        // Raises the server's Android version to 2, above the installed 1.0 shown in the menu, so
        // the launch offers an update.
        StudyServer.data().getJSONObject("version").put("versionNoAndroid", "2");
        final MainActivity main = (MainActivity) StudyLauncher.launch();
        assertTrue(StudyLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Accepting the dialog downloads the apk; the next started activity is the install request
        // carrying the downloaded file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StudyLauncher.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Byte-for-byte check that the file handed to the installer is the one the server serves.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/files/study-2.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void updateCheckShowsNothingForTheInstalledVersion() {
        StudyLauncher.launch();
        // Waits the full 2000 ms and expects waitFor to return false: no dialog ever appears when
        // the versions match.
        assertFalse(StudyLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000));
    }
}
