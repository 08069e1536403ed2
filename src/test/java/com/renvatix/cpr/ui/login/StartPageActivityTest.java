/*
 * Checks where the start screen sends the user. With no stored user, a fresh host's launch shows
 * StartPageActivity and then login. After signedIn has stored a user, a new host's launch leads to
 * main instead.
 */
package com.renvatix.cpr.ui.login;

import com.renvatix.cpr.AppHost;
import com.renvatix.cpr.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renvatix.cpr.LoginSteps.signedIn;
import static com.renvatix.cpr.LoginSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @Test
    public void withoutStoredUserStartOpensLogin() {
        AppHost host = new AppHost();
        assertTrue(host.launch() instanceof StartPageActivity);
        assertEquals(LoginActivity.class, until(host, LoginActivity.class).getClass());
    }

    @Test
    public void withStoredUserStartOpensMain() throws Exception {
        signedIn("13900000601");
        AppHost host = new AppHost();
        assertTrue(host.launch() instanceof StartPageActivity);
        assertEquals(MainActivity.class, until(host, MainActivity.class).getClass());
    }
}
