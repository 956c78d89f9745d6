/*
 * Hosts the main screen: a bottom navigation bar tied to a navigation host, so tapping a tab swaps
 * the fragment shown.
 */
package com.welneto.portal2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    public static final  String CHANNEL_ID="digitalid";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications,R.id.navigation_finance)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // The four tab destinations passed above count as top level, so the action bar shows no Up
        // arrow on them and its title follows the current destination.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // Links the bottom bar to the controller, so selecting an item navigates there and the
        // highlighted item tracks the current destination.
        NavigationUI.setupWithNavController(navView, navController);
    }

}
