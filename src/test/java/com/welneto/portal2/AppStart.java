/*
 * Launches LoginActivity through Robolectric's full setup and prints its window's view tree, one
 * view per line. main runs the test without a build tool by way of JUnitCore.
 */
package com.welneto.portal2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part (Robolectric stands in for a device): starts the launcher activity and prints its window's views. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Failures are only printed, and the exit status is 0 either way.
        for (Failure failure : JUnitCore.runClasses(AppStart.class).getFailures()) System.err.println(failure.getTrace());
        System.exit(0);
    }

    @Test
    public void start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A positive id is looked up as a resource name, because getResourceEntryName throws for
        // an unknown id. NO_ID is -1, so views without an id print no name.
        String id = view.getId() > 0 ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons and EditTexts are TextViews too, so their text is printed, for example: EditText
        // @input_email "".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // INVISIBLE and GONE views are both marked.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (not shown)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        // The walk is depth first, with children in order and two more spaces of indent at each
        // level.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
