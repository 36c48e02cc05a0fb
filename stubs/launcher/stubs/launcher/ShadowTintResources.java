/*
 * Host part, written for this project. appcompat's TintResources (what AppCompatActivity.getResources() answers)
 * is made with the old Resources constructor, which loads drawable classes (the ProgressBar's, in every
 * ProgressDialog) through the system class loader: on a device that holds the framework; under Robolectric it
 * holds a second, uninstrumented copy of it. The wrapper is given the loader of the resources it wraps instead.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.TintResources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = TintResources.class, isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

    @RealObject
    private TintResources real;

    @Implementation
    protected void __constructor__(Context context, Resources base) {
        Shadow.invokeConstructor(TintResources.class, real,
                ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, base));
        ReflectionHelpers.setField(Resources.class, real, "mClassLoader", base.getClassLoader());
    }
}
