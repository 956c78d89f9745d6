/*
 * A Robolectric test that MainActivity opens on the home destination and that its bottom bar
 * switches sections. The action bar title and SectionFragment's text both follow the current
 * destination's label.
 */
package com.welneto.portal2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomBarMovesBetweenSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.navigation_home, nav.getCurrentDestination().getId());
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        // SectionFragment's TextView shows the same label as the action bar.
        assertEquals("Home", ((TextView) activity.findViewById(R.id.text_section)).getText().toString());

        // Clicking the bottom-bar item with the finance id moves the NavController, and the title
        // follows it.
        activity.findViewById(R.id.navigation_finance).performClick();
        assertEquals(R.id.navigation_finance, nav.getCurrentDestination().getId());
        assertEquals("Finance", activity.getSupportActionBar().getTitle().toString());
    }
}
