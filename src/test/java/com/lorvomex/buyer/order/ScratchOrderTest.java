package com.lorvomex.buyer.order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchOrderTest {
    @Test
    public void cl() throws Exception {
        ClassLoader app = RuntimeEnvironment.getApplication().getClassLoader();
        System.out.println("APP CL " + app + " / drawable CL " + android.graphics.drawable.Drawable.class.getClassLoader());
        Class<?> c = app.loadClass("com.android.internal.graphics.drawable.AnimationScaleListDrawable");
        System.out.println("ASLD CL " + c.getClassLoader() + " super " + c.getSuperclass() + " " + c.getSuperclass().getClassLoader());
        Class<?> d = app.loadClass("android.graphics.drawable.Drawable");
        System.out.println("D via app " + d.getClassLoader());
    }
}
