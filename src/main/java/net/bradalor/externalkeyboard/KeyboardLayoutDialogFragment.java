/*
 * Below API 21, chooses the current keyboard layout of one input device, or hands the device to
 * the target fragment's setup. The descriptor travels in the arguments, past re-creation.
 */
package net.bradalor.externalkeyboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.input.InputManager;
import android.os.Bundle;

import java.util.Arrays;

/**
 * The target fragment has to implement OnSetupKeyboardLayoutsListener, because the setup button
 * casts it to that type.
 */
public class KeyboardLayoutDialogFragment extends DialogFragment {
    /**
     * The constructor stores the descriptor under this key, and onCreateDialog reads it back.
     */
    private static final String KEY_INPUT_DEVICE_DESCRIPTOR = "inputDeviceDescriptor";

    public interface OnSetupKeyboardLayoutsListener {
        void onSetupKeyboardLayouts(String inputDeviceDescriptor);
    }

    /**
     * Used when the framework re-creates the fragment, which then gets its saved arguments back.
     */
    public KeyboardLayoutDialogFragment() {
    }

    /**
     * Only the arguments bundle holds the descriptor; onCreateDialog reads nothing else.
     */
    public KeyboardLayoutDialogFragment(String inputDeviceDescriptor) {
        Bundle args = new Bundle();
        args.putString(KEY_INPUT_DEVICE_DESCRIPTOR, inputDeviceDescriptor);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String inputDeviceDescriptor = getArguments().getString(KEY_INPUT_DEVICE_DESCRIPTOR);
        final InputManager im = (InputManager)getActivity().getSystemService(Context.INPUT_SERVICE);
        // A failed reflective call gives null, which becomes an empty array, so the dialog is
        // built with no items.
        String[] enabled = (String[])invoke(im, "getKeyboardLayoutsForInputDevice", inputDeviceDescriptor);
        final String[] layoutDescriptors = enabled != null ? enabled : new String[0];
        // When current is null or matches no entry, checkedItem stays -1 and no item is checked.
        // For example, with enabled {"a", "b"} and current "b", checkedItem is 1.
        Object current = invoke(im, "getCurrentKeyboardLayoutForInputDevice", inputDeviceDescriptor);

        String[] labels = new String[layoutDescriptors.length];
        int checkedItem = -1;
        for (int i = 0; i < layoutDescriptors.length; i++) {
            // Labels are kept in the same order as layoutDescriptors, so a clicked index maps
            // straight back to its descriptor.
            labels[i] = im.getKeyboardLayout(layoutDescriptors[i]).getLabel();
            if (layoutDescriptors[i].equals(current)) {
                checkedItem = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.keyboard_layout_dialog_title)
                .setSingleChoiceItems(labels, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into labels and layoutDescriptors alike; the dialog
                        // is dismissed once the layout is set.
                        invoke(im, "setCurrentKeyboardLayoutForInputDevice", inputDeviceDescriptor,
                                layoutDescriptors[which]);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.keyboard_layout_dialog_setup_button,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnSetupKeyboardLayoutsListener)getTargetFragment())
                                .onSetupKeyboardLayouts(inputDeviceDescriptor);
                    }
                });
        // The switch hint view is added only when two or more layouts are enabled.
        if (layoutDescriptors.length > 1) {
            builder.setView(getActivity().getLayoutInflater()
                    .inflate(R.layout.keyboard_layout_dialog_switch_hint, null));
        }
        return builder.create();
    }

    /** Calls an InputManager method of API levels below 21; a failure is printed and gives null. */
    private static Object invoke(InputManager im, String name, String... args) {
        // Every parameter is typed String, one per argument; two arguments look up name(String,
        // String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            // The cast to Object[] spreads the strings into the method's parameters instead of
            // passing the array as one argument.
            return im.getClass().getMethod(name, types).invoke(im, (Object[])args);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
