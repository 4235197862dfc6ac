/*
 * Lists one entry per physical keyboard found by the input manager, plus three checkboxes that
 * read and write system text settings. All of them sit in one category that is attached to the
 * screen only while at least one keyboard is found. updateHardKeyboards rebuilds the keyboard
 * entries from scratch on create, on every resume, and on each device add, change or removal;
 * those device callbacks arrive only between onResume and onPause. Clicking a keyboard entry opens
 * a system settings screen on API 21 and up. Below 21 it opens a layout dialog, whose setup
 * callback starts the system layout picker and reopens the dialog when the picker returns.
 */
package net.bradalor.externalkeyboard;

import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputDeviceIdentifier;
import android.hardware.input.InputManager;
import android.hardware.input.KeyboardLayout;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.view.InputDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class ExternalKeyboardSettings extends PreferenceFragment
        implements InputManager.InputDeviceListener, KeyboardLayoutDialogFragment.OnSetupKeyboardLayoutsListener
{
    private static final String TAG = "ExternalKeyboard";

    /**
     * The "hard_keyboard" category from the XML; it holds both the keyboard entries and the three
     * checkboxes.
     */
    private PreferenceCategory mHardKeyboardCategory;

    /**
     * Emptied and refilled on every update; its size decides whether the category is shown at all.
     */
    private final ArrayList<PreferenceScreen> mHardKeyboardPreferenceList = new ArrayList<>();

    private InputManager mIm;
    /**
     * Kept only so onActivityResult can recover the device descriptor sent to the layout picker.
     */
    private Intent mIntentWaitingForResult;

    /**
     * Parallel to sHardKeyboardKeys: the checkbox key at index i is stored in the setting at the
     * same index, so both arrays need the same order and length.
     */
    private static final String[] sSystemSettingNames = {
        Settings.System.TEXT_AUTO_REPLACE, Settings.System.TEXT_AUTO_CAPS, Settings.System.TEXT_AUTO_PUNCTUATE,
    };
    /**
     * Preference keys inside the category, for example "auto_caps" at index 1 pairs with
     * TEXT_AUTO_CAPS.
     */
    private static final String[] sHardKeyboardKeys = {
        "auto_replace", "auto_caps",
        "auto_punctuate",
    };

    private Context context;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Set once here and reused as the context for creating preference screens in
        // updateHardKeyboards.
        context = getActivity();
        mIm = (InputManager)context.getSystemService(Context.INPUT_SERVICE);

        // Must run before findPreference, which otherwise finds nothing.
        addPreferencesFromResource(R.xml.language_settings);

        mHardKeyboardCategory = (PreferenceCategory)findPreference("hard_keyboard");
        updateHardKeyboards();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null handler delivers the callbacks on the calling thread's looper, here the main
        // thread, so they may touch preferences directly.
        mIm.registerInputDeviceListener(this, null);

        // Checkboxes are synced only when the list from the last update is non-empty. A missing
        // setting defaults to 1, so unset shows as checked, and any positive value counts as on.
        if (!mHardKeyboardPreferenceList.isEmpty()) {
            for (int i = 0; i < sHardKeyboardKeys.length; i++) {
                CheckBoxPreference pref = (CheckBoxPreference)mHardKeyboardCategory
                        .findPreference(sHardKeyboardKeys[i]);
                pref.setChecked(Settings.System.getInt(getActivity().getContentResolver(), sSystemSettingNames[i], 1) > 0);
            }
        }

        // Catches keyboards attached or removed while paused, when no listener was registered.
        updateHardKeyboards();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIm.unregisterInputDeviceListener(this);
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        updateHardKeyboards();
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        updateHardKeyboards();
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        updateHardKeyboards();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // By the time this runs the checkbox has already toggled, so isChecked is the new value
        // written as 1 or 0. The match is by identity against the category's child for each key; a
        // match consumes the click.
        if (preference instanceof TwoStatePreference) {
            CheckBoxPreference pref = (CheckBoxPreference)preference;
            if (!mHardKeyboardPreferenceList.isEmpty()) {
                for (int i = 0; i < sHardKeyboardKeys.length; i++) {
                    if (pref == mHardKeyboardCategory.findPreference(sHardKeyboardKeys[i])) {
                        Settings.System.putInt(getActivity().getContentResolver(), sSystemSettingNames[i], pref.isChecked() ? 1 : 0);
                        return true;
                    }
                }
            }
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Rebuilds the keyboard entries and decides whether the category is shown at all.
     */
    private void updateHardKeyboards() {
        mHardKeyboardPreferenceList.clear();

        int[] devices = InputDevice.getDeviceIds();
        for (int i = 0; i < devices.length; i++) {
            InputDevice device = InputDevice.getDevice(devices[i]);
            // Keeps non-virtual devices that are either full alphanumeric keyboards or external
            // devices with keyboard source bits; an external keypad of another keyboard type still
            // qualifies through the second test.
            if (device != null && !device.isVirtual() && (device.getKeyboardType()
                    == InputDevice.KEYBOARD_TYPE_ALPHABETIC || (device.isExternal() && (
                    device.getSources() & InputDevice.SOURCE_KEYBOARD) != 0
                    )))
            {
                // Final so the click listener can pass it to the layout dialog on older API
                // levels.
                final String inputDeviceDescriptor = device.getDescriptor();

                String keyboardLayoutDescriptor = null;

                final InputDeviceIdentifier finalIdentifier;

                // Below API 21 the string overload is reached by reflection. Any failure is
                // printed and leaves the layout descriptor null, so the entry shows the default
                // label. finalIdentifier stays null, and the click path for these versions never
                // uses it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Before API 21 the layout is looked up by descriptor via reflection.
                    finalIdentifier = null;
                    Method method = null;
                    try {
                        method = mIm.getClass().getMethod(
                                "getCurrentKeyboardLayoutForInputDevice",
                                String.class
                        );

                        keyboardLayoutDescriptor = (String) method.invoke(mIm, inputDeviceDescriptor);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    finalIdentifier = device.getIdentifier();

                    keyboardLayoutDescriptor = mIm.getCurrentKeyboardLayoutForInputDevice(
                            finalIdentifier);
                }

                KeyboardLayout keyboardLayout = null;

                // A null descriptor means no layout is assigned; getKeyboardLayout is skipped and
                // the default label is used.
                if (keyboardLayoutDescriptor != null) {
                    keyboardLayout = mIm.getKeyboardLayout(keyboardLayoutDescriptor);
                }

                PreferenceScreen pref = getPreferenceManager().createPreferenceScreen(context);
                pref.setTitle(device.getName());
                if (keyboardLayout != null) {
                    pref.setSummary(keyboardLayout.toString());
                } else {
                    pref.setSummary(R.string.keyboard_layout_default_label);
                }
                pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // API 24 and up opens the hard keyboard settings action, API 21 to 23 the
                        // input method settings, each with the device identifier as an extra;
                        // older versions show the dialog built from the descriptor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Intent loadImees = new Intent(
                                    "android.settings.HARD_KEYBOARD_SETTINGS"
                            );
                            loadImees.putExtra(
                                    "input_device_identifier",
                                    finalIdentifier
                            );
                            startActivity(loadImees);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent loadImees = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            loadImees.putExtra(
                                    "input_device_identifier",
                                    finalIdentifier
                            );
                            startActivity(loadImees);
                        } else {
                            showKeyboardLayoutDialog(inputDeviceDescriptor);
                        }
                        return true;
                    }
                });
                mHardKeyboardPreferenceList.add(pref);
            }
        }
        // Existing children are walked from the end so removals do not shift the indices still to
        // visit. Only those with order below 1000 go: old keyboard entries got orders 0 to
        // count-1, and anything with order 1000 or higher stays.
        if (!mHardKeyboardPreferenceList.isEmpty()) {
            int i = mHardKeyboardCategory.getPreferenceCount();
            while (i-->0) {
                Preference pref = mHardKeyboardCategory.getPreference(i);
                if (pref.getOrder() < 1000) {
                    mHardKeyboardCategory.removePreference(pref);
                }
            }
            // The new screens all keep the default order, so sorting by Preference's natural order
            // falls back to the title, which is the device name.
            Collections.sort(mHardKeyboardPreferenceList);

            int count = mHardKeyboardPreferenceList.size();
            for (int index = 0; index < count; index++) {
                Preference pref = mHardKeyboardPreferenceList.get(index);
                // With 3 keyboards the orders become 0, 1 and 2, all below 1000, so the next
                // update removes exactly these.
                pref.setOrder(index);
                mHardKeyboardCategory.addPreference(pref);
            }

            getPreferenceScreen().addPreference(mHardKeyboardCategory);
        } else {
            getPreferenceScreen().removePreference(mHardKeyboardCategory);
        }
    }

    /**
     * Shows the keyboard layout dialog for the given input device.
     */
    @SuppressWarnings("deprecation")
    private void showKeyboardLayoutDialog(String inputDeviceDescriptor) {
        // This fragment becomes the target, and it implements the dialog's setup listener.
        KeyboardLayoutDialogFragment fragment = new KeyboardLayoutDialogFragment(
                inputDeviceDescriptor);
        fragment.setTargetFragment(this, 0);
        fragment.show(getActivity().getFragmentManager(), "keyboardLayout");
    }

    /**
     * Starts the system settings layout picker by explicit class name with the descriptor as an
     * extra, and keeps the intent so the result can reopen the dialog.
     */
    @Override public void onSetupKeyboardLayouts(String inputDeviceDescriptor){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings",
                "com.android.settings.Settings$KeyboardLayoutPickerActivity");
        intent.putExtra("input_device_descriptor", inputDeviceDescriptor);
        mIntentWaitingForResult = intent;
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, whatever its codes, reopens the dialog for the same device; clearing the
        // field first makes this happen once per launch.
        if (mIntentWaitingForResult != null) {
            String inputDeviceDescriptor = mIntentWaitingForResult
                .getStringExtra("input_device_descriptor");
            mIntentWaitingForResult = null;
            showKeyboardLayoutDialog(inputDeviceDescriptor);
        }
    }
}
