package com.lordedex.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void storesAndClearsValues() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString2(ctx, "apiEndpoint", "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/", PreferenceHelper.getString2(ctx, "apiEndpoint"));
        PreferenceHelper.clear2(ctx);
        assertFalse(PreferenceHelper.containsKey(ctx, "apiEndpoint"));
    }
}
