/*
 * End-to-end login tests: a local portal server answers the real HTTP request that the Login
 * button sends through PostData. login() waits for both the background request and its main-thread
 * follow-up. The tests then check the saved preferences, the started activity, or the dialog or
 * toast that was shown.
 */
package com.welneto.portal2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * One server serves the whole class; domain is its base URL.
     */
    private static HttpServer portal;
    private static String domain;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Port 0 takes any free port. The users file path is relative to the working directory.
        portal = PortalServer.start(0, Path.of("stubs/users.csv"));
        domain = "http://127.0.0.1:" + portal.getAddress().getPort();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop(0);
    }

    /** Types the fields, clicks Login and waits for PostData's answer on the main thread. */
    private static LoginActivity login(String portalAddress, String email, String pass) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login request goes to fn.domain, so it is pointed at the given address before the
        // click; portalDownShowsError relies on this.
        activity.fn.domain = portalAddress;
        ((TextView) activity.findViewById(R.id.input_email)).setText(email);
        ((TextView) activity.findViewById(R.id.input_password)).setText(pass);
        activity.findViewById(R.id.btnLogin).performClick();
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order. This no-op therefore finishes only
        // after any task the click queued there, such as PostData's request. If nothing was
        // queued, get returns at once.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
        // onPostExecute is posted to the paused main looper, so idle runs it along with any dialog
        // or activity start it makes.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must still be on screen, not one that has already been dismissed.
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void rightLoginSavesUserAndOpensMain() throws Exception {
        LoginActivity activity = login(domain, "amina@school.example", "amina123");
        assertEquals("1", activity.fn.sharedPref("id"));
        assertEquals("1", activity.fn.sharedPref("stay_login"));
        // The server echoes the token the app sent, and PostData saves it, so it equals the
        // Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), activity.fn.sharedPref("token"));
        assertTrue(LoginActivityTest.started(activity, MainActivity.class));
    }

    @Test
    public void wrongPasswordShowsPortalMessage() throws Exception {
        LoginActivity activity = login(domain, "amina@school.example", "wrong");
        assertEquals("Wrong email or password", dialogMessage());
        // "no_data" means the rejected reply saved nothing.
        assertEquals("no_data", activity.fn.sharedPref("id"));
        assertFalse(LoginActivityTest.started(activity, MainActivity.class));
    }

    @Test
    public void emptyEmailAsksToFillTheFormAndSendsNothing() throws Exception {
        login(domain, "", "amina123");
        assertEquals("Fadlan buuxi foomka", ShadowToast.getTextOfLatestToast());
        // No dialog at all means PostData never ran, because its progress dialog is an AlertDialog
        // too.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void portalDownShowsError() throws Exception {
        // A stopped server refuses the connection. PostData shows that exception's toString() in
        // its Error dialog, which is why the message names ConnectException.
        portal.stop(0);
        try {
            login(domain, "amina@school.example", "amina123");
            assertTrue(dialogMessage().contains("ConnectException"));
        } finally {
            // The restart binds a new free port and resets domain, so later tests in the class
            // still reach a server.
            startPortal();
        }
    }
}
