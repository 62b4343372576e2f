/*
 * Runs the app's start path as a JUnit test and prints what it finds instead of asserting. The
 * splash's started intent is handed to MainActivity. Then the toolbar title, each home-list row
 * and each drawer item are written to standard output.
 */
package com.zenrolio.mehndidesigns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command. Robolectric is the phone: it creates Global, this
 * starts the manifest's launcher, follows it to the home screen and prints what that shows.
 */
public class RunApp extends AppTestCase {

    @Test
    public void run() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash asks to start, used below as MainActivity's launch intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Toolbar: " + toolbar.getTitle());
        ListView list = home.findViewById(R.id.data_listView);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is built by the adapter with no recycled view and read as a TextView;
            // numbering starts at 1.
            System.out.println("Row " + (i + 1) + ": " + ((TextView) rows.getView(i, null, list)).getText());
        }
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            // Checked drawer items get a " (selected)" suffix.
            System.out.println("Drawer: " + drawer.getItem(i).getTitle() + (drawer.getItem(i).isChecked() ? " (selected)" : ""));
        }
    }
}
