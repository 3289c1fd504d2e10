package com.sina.weibotab;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceSetupTest {
    @Test
    public void resourceKeepsPinnedIdAndValue() {
        assertEquals(StringIds.app_name, R.string.app_name);
        assertEquals("微博HD", RuntimeEnvironment.getApplication().getString(StringIds.app_name));
    }
}
