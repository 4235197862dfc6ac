package net.bradalor.externalkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExternalKeyboardTest {
    static InputDevice device(int id, String name, boolean external, int sources, int keyboardType) {
        InputDevice device = new InputDevice.Builder().setId(id).setName(name).setDescriptor("descriptor-" + id)
                .setExternal(external).setSources(sources).setKeyboardType(keyboardType).build();
        shadowOf((InputManager)RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE))
                .addInputDevice(device);
        return device;
    }

    static InputDevice keyboard(int id, String name) {
        return device(id, name, true, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
    }

    private static ExternalKeyboardSettings settings(Activity activity) {
        return (ExternalKeyboardSettings)activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static PreferenceCategory category(Activity activity) {
        return (PreferenceCategory)settings(activity).findPreference("hard_keyboard");
    }

    private static void click(Activity activity, Preference pref) {
        pref.performClick(settings(activity).getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchShowsSettingsWithoutCategoryWhenNoKeyboard() {
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);
        assertNotEquals(null, settings(activity));
        assertNull(category(activity));
    }

    @Test
    public void keyboardListKeepsPhysicalKeyboardsSortedAndFollowsDevices() {
        keyboard(1, "Zeta");
        device(2, "Keypad", true, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        device(3, "Alpha", false, InputDevice.SOURCE_DPAD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        device(-1, "Virtual", false, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        device(4, "Mouse", true, InputDevice.SOURCE_MOUSE, InputDevice.KEYBOARD_TYPE_NONE);
        device(5, "Panel", false, InputDevice.SOURCE_KEYBOARD, InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);

        PreferenceCategory category = category(activity);
        String[] shown = {"Alpha", "Keypad", "Zeta", "Auto-replace", "Auto-capitalization", "Auto-punctuate"};
        assertEquals(shown.length, category.getPreferenceCount());
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], category.getPreference(i).getTitle());
        }
        assertEquals("Default", category.getPreference(2).getSummary());

        keyboard(6, "Beta");
        settings(activity).onInputDeviceAdded(6);
        assertEquals("Beta", category.getPreference(1).getTitle());
        for (int id : new int[] {1, 2, 3, 6}) {
            shadowOf((InputManager)activity.getSystemService(Context.INPUT_SERVICE)).removeInputDevice(id);
            settings(activity).onInputDeviceRemoved(id);
        }
        assertNull(category(activity));
    }

    @Test
    public void checkboxesShowAndWriteTheirOwnSettings() {
        keyboard(1, "Zeta");
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TEXT_AUTO_CAPS, 0);
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);
        PreferenceCategory category = category(activity);
        assertTrue(((CheckBoxPreference)category.findPreference("auto_replace")).isChecked());
        assertFalse(((CheckBoxPreference)category.findPreference("auto_caps")).isChecked());
        assertTrue(((CheckBoxPreference)category.findPreference("auto_punctuate")).isChecked());

        click(activity, category.findPreference("auto_punctuate"));
        click(activity, category.findPreference("auto_caps"));
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.TEXT_AUTO_PUNCTUATE, 1));
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(), Settings.System.TEXT_AUTO_CAPS, 0));
        assertEquals(-1, Settings.System.getInt(activity.getContentResolver(), Settings.System.TEXT_AUTO_REPLACE, -1));
    }

    @Test
    public void keyboardEntryOpensSystemSettingsWithDeviceIdentifier() {
        InputDevice zeta = keyboard(1, "Zeta");
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);

        click(activity, category(activity).getPreference(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.HARD_KEYBOARD_SETTINGS", intent.getAction());
        assertEquals(zeta.getIdentifier(), intent.getParcelableExtra("input_device_identifier"));

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        click(activity, category(activity).getPreference(0));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, intent.getAction());
        assertEquals(zeta.getIdentifier(), intent.getParcelableExtra("input_device_identifier"));
    }

    @Test
    public void hideIconMenuAsksBeforeHidingAndShowsAtOnce() {
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_hide_icon);
        ComponentName component = new ComponentName(activity, ExternalKeyboard.class);
        PackageManager pm = activity.getPackageManager();

        activity.onOptionsItemSelected(item);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(item.isChecked());
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(component));

        activity.onOptionsItemSelected(item);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(item.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(component));
        assertEquals("Icon hidden", ShadowToast.getTextOfLatestToast());

        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        activity.onOptionsItemSelected(item);
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(item.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(component));
        assertEquals("Icon shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardEntryBelowApi21ShowsLayoutDialogThatReopensOnceAfterSetup() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        keyboard(1, "Zeta");
        Activity activity = Robolectric.setupActivity(ExternalKeyboard.class);

        click(activity, category(activity).getPreference(0));
        assertEquals("Choose keyboard layout", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.settings.Settings$KeyboardLayoutPickerActivity", intent.getComponent().getClassName());
        assertEquals("descriptor-1", intent.getStringExtra("input_device_descriptor"));
        assertEquals(0, layoutDialogs(activity));

        settings(activity).onActivityResult(0, Activity.RESULT_OK, null);
        settings(activity).onActivityResult(0, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, layoutDialogs(activity));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("descriptor-1", shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra("input_device_descriptor"));
    }

    private static long layoutDialogs(Activity activity) {
        return activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof KeyboardLayoutDialogFragment).count();
    }
}
