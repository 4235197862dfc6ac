/*
 * Starts the app with Robolectric as its host, which stands in for Android: attaches the external
 * keyboards named in the system property "keyboards" (comma-separated), builds the launcher
 * activity and prints what its screen shows. Left out of the plain test run; README gives the
 * command.
 */
package net.bradalor.externalkeyboard;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String[] names = System.getProperty("keyboards", "").split(",");
        for (int i = 0; i < names.length; i++) {
            if (!names[i].trim().isEmpty()) {
                ExternalKeyboardTest.keyboard(i + 1, names[i].trim());
            }
        }
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);

        PreferenceCategory category = (PreferenceCategory)((PreferenceFragment)activity.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("hard_keyboard");
        if (category == null) {
            System.out.println("(no physical keyboard: the keyboard category is not shown)");
        }
        for (int i = 0; category != null && i < category.getPreferenceCount(); i++) {
            Preference pref = category.getPreference(i);
            if (pref instanceof CheckBoxPreference) {
                System.out.println("[" + (((CheckBoxPreference)pref).isChecked() ? "x" : " ") + "] " + pref.getTitle());
            } else {
                System.out.println(pref.getTitle() + " - " + pref.getSummary());
            }
        }
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        System.out.println("Menu: " + menu.findItem(R.id.menu_hide_icon).getTitle());
    }
}
