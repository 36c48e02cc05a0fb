/*
 * Stand-in for an Android device's launcher, written for this project: Robolectric is the Android host here.
 * It starts the study server stand-in, boots the app as Android would (the application YouBangContext, then
 * SplashActivity, then after its delay the activity it starts), prints the texts that the resumed screen shows
 * and saves a screenshot under target/. Run: mvn -B test -Dtest=StudyLauncher
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.study.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyLauncher {

    /** Boots the app from its launcher activity and answers the activity that Splash hands on to. */
    public static Activity launch() {
        StudyServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only 2 seconds of looper time pass; a Splash delay longer than that leaves next null
        // here, where a device would still start the activity later.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return start(next);
    }

    /** Starts the activity that an intent names, as Android would, and lets the main thread run. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread until the network answers have arrived and nothing is left to do. */
    public static void settle() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 600);
    }

    /** Runs the main thread until the condition holds, for at most the given milliseconds; answers it. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            do {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the animations that move as the window is drawn (the drawer's slide) to their end, as a screen would. */
    public static void finishAnimations(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device joins a network of the given type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE) and says so. */
    public static void networkComes(int type) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts (or hints) of the visible TextViews, buttons included, under a view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : shownTexts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
