package com.zallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.android.material.carousel.config.SVyLY;
import com.google.android.material.textfield.Sj.IWxpztq;
import org.chromium.support_lib_boundary.Xm.qjWTIXkdNBeRfp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupLauncherTest {

    @Test
    public void launchFillsHoldersOnce() {
        StartupLauncher.launch();
        assertNotNull(SVyLY.HoTvjYLDR);
        assertNotNull(IWxpztq.bCuuq);
        assertNotNull(qjWTIXkdNBeRfp.JBEpGwazoMwdln);
        String before = SVyLY.HoTvjYLDR;
        SVyLY.HoTvjYLDR = null;
        StartupLauncher.launch();
        assertNull(SVyLY.HoTvjYLDR);
        SVyLY.HoTvjYLDR = before;
    }

    @Test
    public void restoreMethodFindsDeclaredMethodByKey() throws Exception {
        String key = "public static java.lang.reflect.Method com.zallalin.RestoreMethod.get(java.lang.String)";
        assertEquals(RestoreMethod.class.getMethod("get", String.class), RestoreMethod.get(key));
        assertNull(RestoreMethod.get("public static void com.zallalin.Missing.run()"));
        assertNull(RestoreMethod.get("public static void com.zallalin.RestoreMethod.nothing()"));
    }
}
