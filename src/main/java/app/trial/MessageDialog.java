/*
 * Shows a themed alert for a message key, but only when the key is "load" and the activity is
 * still alive.
 */
package app.trial;

import android.app.Activity;
import android.app.AlertDialog;

import jalralin.hopades.com.R;

public class MessageDialog {

    private Activity activity;

    public void showMessage(final Activity activity, final String text, final int theme) {
        this.activity = activity;
        if(activity.isDestroyed()) return;
        // Only "load" gets past this check; any other text returns without showing anything.
        if(!text.equals("load")) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,theme);
        if (text.equals("load")) builder.setMessage(R.string.weiter);
        else if (text.equals("sqlite")) builder.setMessage(R.string.sqlite);
        else if (text.equals("sqldon")) builder.setMessage(R.string.sqldon);
        else if (text.equals("sqlnon")) builder.setMessage(R.string.sqlnon);
        else if (text.equals("sqladd")) builder.setMessage(R.string.sqladd);
        // Checked again right before showing, since a dialog cannot be shown for a destroyed
        // activity.
        if(activity.isDestroyed()) return;
        builder.create().show();
    }

}
