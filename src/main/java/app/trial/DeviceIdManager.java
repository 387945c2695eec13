/*
 * Gives the app a persistent random installation id and reports each start to TrialChecker. The
 * first call in a process reads the id from a file in the app's private files directory. If the
 * file is absent it is first created with a new UUID. The id is then kept in a static field and
 * copied to default shared preferences under "sID". On a live activity, each call then starts a
 * TrialChecker: mode 0 plus a reminder dialog when the file was just created, mode 1 otherwise.
 * The static Activity is assigned first on every call because savePreference reads its context.
 */
package app.trial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import jalralin.hopades.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdManager {

    /**
     * Cached id, shared by all calls in the process; stays null until the first successful file
     * read.
     */
    private static String ID;
    /**
     * Overwritten on every call, even when the activity turns out to be destroyed.
     */
    private static Activity activity;

    /**
     * Synchronized so two threads cannot both see ID as null and write the file at the same time.
     * Returns null for a destroyed activity, otherwise the id; any file error is rethrown as
     * RuntimeException.
     */
    public static synchronized String getDeviceId(Activity tmp) {

        activity = tmp;

        if(tmp.isDestroyed()){return null;}

        boolean firststart = false;

        if (ID == null) {

            // Installation id file
            File installation = new File(tmp.getFilesDir(), "3D4U");
            try {
                // If the file doesn't exist, create with a random value
               if (!installation.exists()) {
                    writeRandomId(installation);
                    // True only on the call that created the file, so any later start, in this
                    // process or a new one, goes to mode 1.
                    firststart = true;
                }
                // Read contents of existing file
                ID = readIdFile(installation);
                savePreference("sID", ID);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if(firststart){
            //**Report the first start (mode 0)
            new TrialChecker(tmp,(short)0, ID, Locale.getDefault().getCountry());
            // show the reminder message
            AlertDialog.Builder builder = new AlertDialog.Builder(tmp, R.style.AlertConfirm);
            // The fromHtml overload with a mode flag needs API 24 (N); older releases use the
            // one-argument form. Both build the same bold text from four string resources.
            builder.setMessage( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml("<p><b>" + tmp.getResources().getString(R.string.remember) + "<p>" + tmp.getResources().getString(R.string.uninstall)+ "<p>" +
                              tmp.getResources().getString(R.string.upgrade) + "<p>" +tmp.getResources().getString(R.string.gradeup) + "</b>", Html.FROM_HTML_MODE_LEGACY)
                     :
                    Html.fromHtml("<p><b>" + tmp.getResources().getString(R.string.remember) + "<p>" + tmp.getResources().getString(R.string.uninstall)+ "<p>" +
                                    tmp.getResources().getString(R.string.upgrade) + "<p>" +tmp.getResources().getString(R.string.gradeup) + "</b>"));
            // Checked again before showing the dialog; by now the mode 0 report has already
            // started, so only the dialog is skipped and null returned.
            if(tmp.isDestroyed()){return null;}
            builder.create().show();

        }else{
            //**Check the Trialstate and get player
            new TrialChecker(tmp, (short) 1, ID, Locale.getDefault().getCountry());
        }

        return ID;
    }

    private static String readIdFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer is sized from the file length, which is 36 bytes for a UUID written by
        // writeRandomId.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the platform default charset, the same one getBytes uses in writeRandomId.
        return new String(bytes);
    }

    //Save a shared preference
    private static void savePreference(String name, String val) {

        //** Save result
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(name, val);
        // commit writes synchronously, so the caller blocks until the value is stored.
        editor.commit();
    }

    private static void writeRandomId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // Standard UUID text: 36 characters including hyphens.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
