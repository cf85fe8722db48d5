package com.lorvomex.buyer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.TintResources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * AppCompat's TintResources uses the old Resources constructor, which keeps the JVM's system class loader for
 * framework drawables (a ProgressDialog's spinner); on a device that loader holds the framework, here the sandbox does.
 */
@Implements(value = TintResources.class, isInAndroidSdk = false)
public class ShadowTintResources extends org.robolectric.shadows.ShadowResources {
    @RealObject
    private TintResources real;

    @Implementation
    protected void __constructor__(Context context, Resources resources) {
        Shadow.invokeConstructor(TintResources.class, real, ClassParameter.from(Context.class, context),
                ClassParameter.from(Resources.class, resources));
        ReflectionHelpers.setField(Resources.class, real, "mClassLoader", Resources.class.getClassLoader());
    }
}
