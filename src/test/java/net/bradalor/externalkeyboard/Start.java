/*
 * Starts the app with Robolectric as its host, with the external keyboards named in the system
 * property "keyboards" attached, and prints what its screen shows. README gives the command.
 */
package net.bradalor.externalkeyboard;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Runs as a JUnit test only to host the app; it prints what the screen shows and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Blank entries are skipped but still use up their position, so "A,,B" attaches ids 1 and
        // 3. With no property set, the single empty name attaches nothing.
        String[] names = System.getProperty("keyboards", "").split(",");
        for (int i = 0; i < names.length; i++) {
            if (!names[i].isBlank()) {
                ExternalKeyboardTest.keyboard(i + 1, names[i].trim());
            }
        }
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);
        PreferenceGroup category = (PreferenceGroup)((PreferenceFragment)activity.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("hard_keyboard");
        // The category is null when no keyboard is listed, so nothing is printed. A checkbox
        // prints its checked state; any other entry prints its summary.
        for (int i = 0; category != null && i < category.getPreferenceCount(); i++) {
            Preference pref = category.getPreference(i);
            System.out.println(pref.getTitle() + ": " + (pref instanceof CheckBoxPreference
                    ? ((CheckBoxPreference)pref).isChecked() : pref.getSummary()));
        }
        // The menu is inflated into a RoboMenu so the hide-icon item's title can be printed.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        System.out.println("Menu: " + menu.findItem(R.id.menu_hide_icon).getTitle());
    }
}
