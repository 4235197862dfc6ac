/*
 * Hosts the settings fragment as the whole screen and adds one menu item that hides or shows this
 * activity's launcher entry by disabling or enabling its own component through the package
 * manager. The item's check mark stands for hidden. Choosing a checked item re-enables the
 * component at once. Choosing an unchecked one first asks in a dialog, and only the positive
 * button checks the item and disables the component. The menu reads the check state from the
 * package manager, and those actions then set it.
 */
package net.bradalor.externalkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class ExternalKeyboard extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ExternalKeyboardSettings())
                .commit();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.menu_hide_icon).setChecked(getPackageManager().getComponentEnabledSetting(
                new ComponentName(this, ExternalKeyboard.class)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_hide_icon:
                // A checked item means the icon was hidden earlier, so this branch undoes that
                // without asking.
                if (item.isChecked()) {
                    item.setChecked(false);

                    // show icon
                    PackageManager p = getPackageManager();
                    ComponentName componentName = new ComponentName(this, ExternalKeyboard.class); // activity which is first time open in manifest file which is declare as <category android:name="android.intent.category.LAUNCHER" />
                    // DONT_KILL_APP keeps the process, and this activity, running while the
                    // launcher component changes state.
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    Toast.makeText(getApplicationContext(), R.string.hide_icon_toast_no, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(R.string.hide_icon_dialog_title);
                    dialog.setMessage(R.string.hide_icon_dialog_text);
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(R.string.hide_icon_dialog_yes,
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int buttonId) {
                            // The item is checked only inside this callback, so dismissing the
                            // dialog leaves it unchecked and the icon visible.
                            item.setChecked(true);

                            // hide icon
                            PackageManager p = getPackageManager();
                            // The application context has the same package as the activity, so
                            // this names the same component as the show branch.
                            ComponentName componentName = new ComponentName(getApplicationContext(), ExternalKeyboard.class); // activity which is first time open in manifest file which is declare as <category android:name="android.intent.category.LAUNCHER" />
                            p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            Toast.makeText(getApplicationContext(), R.string.hide_icon_toast_yes, Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.setNegativeButton(R.string.hide_icon_dialog_no,
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int buttonId) {
                            // The dialog is cancelable, so back or an outside tap ends the same
                            // way as this button, with nothing changed.
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                // Any other item id is left to the superclass.
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the hide-icon selection as handled.
        return true;
    }
}
