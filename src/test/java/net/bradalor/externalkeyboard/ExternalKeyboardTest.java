/*
 * Robolectric tests for the ExternalKeyboard activity and its settings fragment, covering the
 * keyboard list, the auto-text checkboxes, the system settings each keyboard entry opens, the
 * hide-icon menu, the layout dialog used below API 21, and the keyboard layouts the app offers.
 * Devices are registered with the shadow InputManager through device or keyboard before start sets
 * SDK_INT and builds the activity. Each test then finds the settings fragment in
 * android.R.id.content and its "hard_keyboard" category. It clicks preferences or dialog buttons
 * and idles the main looper before checking intents, system settings, component state or toasts.
 */
package net.bradalor.externalkeyboard;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.InputDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.preference.*;
import android.provider.Settings;
import android.view.InputDevice;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ExternalKeyboardTest {
    private Activity activity;

    /**
     * The descriptor is "descriptor-" plus the id, so id 1 gives "descriptor-1", which the layout
     * dialog test expects. The device is added to the application's shadow InputManager, and the
     * returned device lets a test compare its identifier.
     */
    private static InputDevice device(int id, String name, boolean external, int sources, int keyboardType) {
        InputDevice device = new InputDevice.Builder().setId(id).setName(name).setDescriptor("descriptor-" + id)
                .setExternal(external).setSources(sources).setKeyboardType(keyboardType).build();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(device);
        return device;
    }

    /**
     * Package-private so Start can attach keyboards too; the device is external, with a keyboard
     * source and an alphabetic keyboard type.
     */
    static InputDevice keyboard(int id, String name) {
        return device(id, name, true, SOURCE_KEYBOARD, KEYBOARD_TYPE_ALPHABETIC);
    }

    private ExternalKeyboardSettings settings() {
        return (ExternalKeyboardSettings)activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Returns null when the category is absent, which the tests treat as "no keyboard shown".
     */
    private PreferenceCategory category() {
        return (PreferenceCategory)settings().findPreference("hard_keyboard");
    }

    /**
     * Idling the main looper runs posted work, such as a dialog being shown or an activity being
     * started, before the test asserts.
     */
    private void click(Preference pref) {
        pref.performClick(settings().getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * SDK_INT is set before setupActivity so that version checks made while the activity is
     * created see it; each call builds a new activity.
     */
    private void start(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        activity = Robolectric.setupActivity(ExternalKeyboard.class);
    }

    @Test
    public void launchShowsSettingsWithoutCategoryWhenNoKeyboard() {
        start(35);
        assertNull(category());
    }

    @Test
    public void keyboardListKeepsPhysicalKeyboardsSortedAndFollowsDevices() {
        // Of six devices, three are expected in the list, sorted by name. They are Alpha
        // (internal, dpad source, alphabetic), Keypad (external, non-alphabetic) and Zeta. Virtual
        // (id -1), Mouse and the internal non-alphabetic Panel are left out.
        keyboard(1, "Zeta");
        device(2, "Keypad", true, SOURCE_KEYBOARD, KEYBOARD_TYPE_NON_ALPHABETIC);
        device(3, "Alpha", false, SOURCE_DPAD, KEYBOARD_TYPE_ALPHABETIC);
        device(-1, "Virtual", false, SOURCE_KEYBOARD, KEYBOARD_TYPE_ALPHABETIC);
        device(4, "Mouse", true, SOURCE_MOUSE, KEYBOARD_TYPE_NONE);
        device(5, "Panel", false, SOURCE_KEYBOARD, KEYBOARD_TYPE_NON_ALPHABETIC);
        start(35);
        String[] shown = {"Alpha", "Keypad", "Zeta", "Auto-replace", "Auto-capitalization", "Auto-punctuate"};
        assertEquals(shown.length, category().getPreferenceCount());
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], category().getPreference(i).getTitle());
        }
        // Index 2 is Zeta, whose summary is "Default".
        assertEquals("Default", category().getPreference(2).getSummary());

        for (int id : new int[] {1, 2, 3}) {
            // The device is taken out of the shadow InputManager before the fragment is notified;
            // the category only disappears once all three listed devices are gone.
            shadowOf(activity.getSystemService(InputManager.class)).removeInputDevice(id);
            settings().onInputDeviceRemoved(id);
        }
        assertNull(category());
    }

    @Test
    public void checkboxesShowAndWriteTheirOwnSettings() {
        keyboard(1, "Zeta");
        var resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Auto-caps is preset to 0 before start, while auto-replace is left unset; the checkboxes
        // then show unchecked and checked respectively.
        Settings.System.putInt(resolver, Settings.System.TEXT_AUTO_CAPS, 0);
        start(35);
        assertTrue(((CheckBoxPreference)category().findPreference("auto_replace")).isChecked());
        assertFalse(((CheckBoxPreference)category().findPreference("auto_caps")).isChecked());

        click(category().findPreference("auto_punctuate"));
        click(category().findPreference("auto_caps"));
        // Each click flips one setting: auto-punctuate goes from checked to 0 and auto-caps from 0
        // to 1. Auto-replace is never written and reads as the -1 default.
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.TEXT_AUTO_PUNCTUATE, -1));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.TEXT_AUTO_CAPS, -1));
        assertEquals(-1, Settings.System.getInt(resolver, Settings.System.TEXT_AUTO_REPLACE, -1));
    }

    @Test
    public void keyboardEntryOpensSystemSettingsWithDeviceIdentifier() {
        InputDevice zeta = keyboard(1, "Zeta");
        // API 24 expects the hard keyboard settings action, while 23 and 21 expect the input
        // method settings action; each pass restarts the activity.
        for (int sdk : new int[] {24, 23, 21}) {
            start(sdk);
            click(category().getPreference(0));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(sdk == 24 ? "android.settings.HARD_KEYBOARD_SETTINGS" : Settings.ACTION_INPUT_METHOD_SETTINGS,
                    intent.getAction());
            // Whatever action is used, the device's identifier must travel in the
            // "input_device_identifier" extra.
            assertEquals(zeta.getIdentifier(), intent.getParcelableExtra("input_device_identifier"));
        }
    }

    @Test
    public void hideIconMenuAsksBeforeHidingAndShowsAtOnce() {
        start(35);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        var item = menu.findItem(R.id.menu_hide_icon);
        var component = new ComponentName(activity, ExternalKeyboard.class);
        var pm = activity.getPackageManager();
        // The first selection is declined, so the item stays unchecked. The second is confirmed,
        // which disables the launcher component and shows "Icon hidden".
        activity.onOptionsItemSelected(item);
        press(BUTTON_NEGATIVE);
        assertFalse(item.isChecked());
        activity.onOptionsItemSelected(item);
        press(BUTTON_POSITIVE);
        assertTrue(item.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(component));
        assertEquals("Icon hidden", ShadowToast.getTextOfLatestToast());

        // On a fresh menu, a single selection re-enables the component and shows "Icon shown"
        // without pressing any dialog button.
        activity.onCreateOptionsMenu(menu = new RoboMenu(activity));
        item = menu.findItem(R.id.menu_hide_icon);
        activity.onOptionsItemSelected(item);
        assertFalse(item.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(component));
        assertEquals("Icon shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardEntryBelowApi21ShowsLayoutDialogThatReopensOnceAfterSetup() {
        keyboard(1, "Zeta");
        start(19);
        click(category().getPreference(0));
        // The positive button is the layout dialog's setup button, which is expected to start the
        // system layout picker for a result, carrying the device descriptor.
        press(BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.settings.Settings$KeyboardLayoutPickerActivity", intent.getComponent().getClassName());
        assertEquals("descriptor-1", intent.getStringExtra("input_device_descriptor"));

        // Two results arrive back to back, yet after the looper idles exactly one layout dialog
        // fragment may exist.
        settings().onActivityResult(0, Activity.RESULT_OK, null);
        settings().onActivityResult(0, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof KeyboardLayoutDialogFragment).count());
    }

    /** Does the system's part: finds the receivers that offer layouts and reads what they list. */
    @Test
    public void offeredKeyboardLayoutsHaveLabelsAndOverlayKeyMaps() throws Exception {
        var pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The first receiver answering the query-keyboard-layouts action is taken, and its layouts
        // metadata XML is parsed with its own app's resources.
        var receiver = pm.queryBroadcastReceivers(new Intent(InputManager.ACTION_QUERY_KEYBOARD_LAYOUTS),
                PackageManager.GET_META_DATA).get(0).activityInfo;
        var res = pm.getResourcesForApplication(receiver.applicationInfo);
        var parser = receiver.loadXmlMetaData(pm, InputManager.META_DATA_KEYBOARD_LAYOUTS);
        String android = "http://schemas.android.com/apk/res/android";
        int layouts = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("keyboard-layout")) {
                layouts++;
                // Attribute resource ids are read in the android namespace, with 0 as the
                // fallback; each label must resolve to non-empty text.
                assertFalse(res.getString(parser.getAttributeResourceValue(android, "label", 0)).isEmpty());
                var map = res.openRawResource(parser.getAttributeResourceValue(android, "keyboardLayout", 0));
                // The first line of each raw key map must be "type OVERLAY", and exactly 45
                // keyboard-layout tags are expected.
                assertEquals("type OVERLAY", new BufferedReader(new InputStreamReader(map)).readLine());
            }
        }
        assertEquals(45, layouts);
    }
}
