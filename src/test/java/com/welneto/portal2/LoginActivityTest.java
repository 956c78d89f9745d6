/*
 * Robolectric tests of LoginActivity's start-up paths. These are: the empty form with its
 * notification channel, fields filled from a url extra, the no-internet note, the stay-logged-in
 * jump to MainActivity, the register button's WebActivity, and the device-account chooser result.
 * The started helper is shared with LoginTest.
 */
package com.welneto.portal2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity start(Intent intent) {
        // setup runs the activity through create, start, resume and visible, so its start-up code
        // has run before any check.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each getNextStartedActivity call removes one intent from Robolectric's queue, so this
     * consumes starts up to the first match. Implicit intents, which have no component, are
     * skipped.
     */
    static boolean started(Activity activity, Class<?> cls) {
        for (Intent it; (it = shadowOf(activity).getNextStartedActivity()) != null; )
            if (it.getComponent() != null && it.getComponent().getClassName().equals(cls.getName())) return true;
        return false;
    }

    @Test
    public void startsWithEmptyFieldsTickedBoxAndChannel() {
        LoginActivity activity = start(null);
        assertEquals("", text(activity, R.id.input_email));
        assertEquals("", text(activity, R.id.input_password));
        assertTrue(activity.checkBox.isChecked());
        assertEquals(View.GONE, activity.txtInternet.getVisibility());
        // The "digital_id" channel must already exist after start-up.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("digital_id"));
    }

    @Test
    public void prefillsFromUrlExtra() {
        // In the form portal:app:login:<email>:<password>, the last two colon-separated parts fill
        // the two fields.
        LoginActivity activity = start(new Intent().putExtra("url", "portal:app:login:amina@school.example:amina123"));
        assertEquals("amina@school.example", text(activity, R.id.input_email));
        assertEquals("amina123", text(activity, R.id.input_password));
    }

    @Test
    public void showsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity shows the no_internet string in txtInternet.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity activity = start(null);
        assertEquals(View.VISIBLE, activity.txtInternet.getVisibility());
        assertEquals(activity.getString(R.string.no_internet), activity.txtInternet.getText().toString());
    }

    @Test
    public void staysLoggedInOnlyWithStayLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the next start sees the values. An id together with
        // stay_login "1" sends the user straight to MainActivity.
        app.getSharedPreferences(Function.DigitalPref, 0).edit().putString("id", "1").putString("stay_login", "1").commit();
        assertTrue(started(start(null), MainActivity.class));

        app.getSharedPreferences(Function.DigitalPref, 0).edit().putString("stay_login", "0").commit();
        // With stay_login "0", the stored id is gone after start-up. sharedPref answers "no_data"
        // for that key, and MainActivity is not started.
        LoginActivity activity = start(null);
        assertEquals("no_data", activity.fn.sharedPref("id"));
        assertFalse(started(activity, MainActivity.class));
    }

    @Test
    public void registerOpensPortalSite() {
        LoginActivity activity = start(null);
        activity.findViewById(R.id.btnRegister).performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        // The WebActivity is built from the very intent the register button started, so the URL it
        // loads is checked end to end.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, it).setup().get();
        assertEquals(activity.fn.domain, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void pickedDeviceAccountFillsEmail() {
        LoginActivity activity = start(null);
        // On start, LoginActivity asks for a device account with request code 999. A RESULT_OK
        // answer carrying KEY_ACCOUNT_NAME puts that name into the email field and into the
        // device_email preference.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "omar@gmail.com"));
        assertEquals("omar@gmail.com", text(activity, R.id.input_email));
        assertEquals("omar@gmail.com", activity.fn.sharedPref("device_email"));
    }
}
