/*
 * Robolectric tests of Function's helpers, each run on a LoginActivity that has been through
 * setup. They cover the message dialog and list dialog, the share chooser, the date-time format,
 * the static permission check and the push token.
 */
package com.welneto.portal2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {
    /**
     * JUnit makes a new test object for every test method, so each test gets its own activity and
     * Function.
     */
    private final Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private final Function fn = new Function(activity);

    @Test
    public void dialogsShowTheirContent() {
        fn.showMsg("Login", "Wrong email or password");
        AlertDialog msg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login", shadowOf(msg).getTitle().toString());
        assertEquals("Wrong email or password", shadowOf(msg).getMessage().toString());
        // The neutral button closes the message dialog.
        msg.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The button's dismissal is posted to the main looper, which Robolectric runs only on
        // idle, so idle must come before the isShowing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(msg.isShowing());

        fn.showList("Courses", new String[]{"Math", "Physics"});
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The list adapter keeps the items in the given order, so item 1 is the second entry.
        assertEquals(2, list.getListView().getAdapter().getCount());
        assertEquals("Physics", list.getListView().getAdapter().getItem(1));
    }

    @Test
    public void shareItSendsSubjectAndText() {
        fn.shareIt("Result", "Math: A");
        // shareIt wraps its ACTION_SEND intent in a chooser, and the inner intent travels in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Result", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Math: A", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dateTimeAndPermissions() {
        // The value follows the clock, so only its shape is checked: a four-digit year, then
        // two-digit fields.
        assertTrue(fn.getDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Robolectric grants no such permission until grantPermissions is called, so the first
        // check is false.
        assertFalse(Function.hasPermissions(activity, Manifest.permission.GET_ACCOUNTS));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        assertTrue(Function.hasPermissions(activity, Manifest.permission.GET_ACCOUNTS));
    }

    @Test
    public void tokenIsGivenOnTheFirstCall() {
        // The first call to token() must already return the token held by the Firebase task.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), fn.token());
    }
}
