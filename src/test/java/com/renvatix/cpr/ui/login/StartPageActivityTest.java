package com.renvatix.cpr.ui.login;

import com.renvatix.cpr.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @Test
    public void withoutStoredUserStartOpensLogin() {
        AppHost host = new AppHost();
        assertTrue(host.launch() instanceof StartPageActivity);
        assertEquals(LoginActivity.class, host.settle(2600).getClass());
    }
}
