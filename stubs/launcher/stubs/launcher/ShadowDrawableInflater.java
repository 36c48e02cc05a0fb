/*
 * The host's part, written for this project: appcompat 23.2's TintResources comes from Resources' old constructor,
 * whose class loader is the JVM's system loader instead of Robolectric's, so the framework drawables named by class
 * (the spinner of a ProgressBar or ProgressDialog since SDK 26) failed to load. They load here from Robolectric's
 * loader, as a device loads them from its boot class path. Registered in robolectric.properties.
 */
package stubs.launcher;

import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.graphics.drawable.DrawableInflater", isInAndroidSdk = false)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) throws ReflectiveOperationException {
        return Drawable.class.getClassLoader().loadClass(className).asSubclass(Drawable.class).getConstructor().newInstance();
    }
}
