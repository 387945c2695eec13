/*
 * Shows a server-provided popup or update notice. checkForUpdate stores the theme and activity.
 * When offline, it shows a notice only if the theme is non-empty; otherwise it starts
 * UpdateFetchTask. That task builds a language-specific URL on the main thread and fetches the
 * body in the background. Back on the main thread it splits the body into title, message, version
 * and kind, then decides whether to show an alert. The "schonda" preference records that a notice
 * was shown, which limits repeats only for version notices that are not newer than 3.2.1.
 */
package app.trial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import jalralin.hopades.com.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class UpdateChecker {

    Activity activity;
    static String theme;
    static String title;
    static String message;
    static String version;

    private boolean isNetworkAvailable(final Activity activity) {
        final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as available only if an active network exists and reports itself connected.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
    }

    //liest Preferences-Daten
    private String readPreference(final String keyText) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPref.getString(keyText,"");
    }

    //Strings einlesen
    private String readStream(final InputStream is) {
        final StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the response are dropped
                // before parsing.
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, whatever text was read so far is returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    //Strings schreiben
    private void writePreference(final String key, final String data) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key,data);
        editor.commit();
    }

    //vergleicht Versionen Teil für Teil als Zahlen
    private static int compareVersions(final String a, final String b) {
        final String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
            // A longer part counts as larger, assuming no leading zeros: "3.10" against "3.9"
            // gives 2 − 1 = 1; a missing part is the empty string, so "3.2.1" beats "3.2".
            if (p.length() != q.length()) return p.length() - q.length();
            // Parts of equal length that hold only digits compare in numeric order as strings.
            if (!p.equals(q)) return p.compareTo(q);
        }
        return 0;
    }

    public void checkForUpdate(final Activity activity, final String theme) {

        UpdateChecker.theme = theme;
        this.activity = activity;
        if(activity.isDestroyed()) return;

        // Static results are reset before each check, so earlier values never leak into a new run.
        version = "";
        message = "";
        title = "";

        if (!isNetworkAvailable(activity)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertIssue);
            builder.setMessage(R.string.msgfor);
            // With an empty theme, the offline notice is built but never shown.
            if(!theme.equals("")) builder.create().show();
            return;
        }
        new UpdateFetchTask().execute();
    }

    private class UpdateFetchTask extends AsyncTask<Void, Void, Void> {

        HttpsURLConnection connection;
        String body;
        String url;

        @Override
        protected Void doInBackground(Void... voids) {
            InputStream is;
            try {
                URL url = new URL(this.url);
                connection = (HttpsURLConnection)url.openConnection();
                // Any status other than 200 leaves body null, so onPostExecute returns without
                // doing anything.
                if(connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                    body = readStream(is);
                }
            } catch (IOException e) {
            } finally {
                connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // All three markers must be present; the body is expected as title, marker, message,
            // marker, version, marker, kind, with the markers in that order.
            if(body == null || !body.contains("$%#@") || !body.contains("@#%$") || !body.contains("%$@#")) return;

            title= body.substring(0, body.indexOf("$%#@"));
            message = body.substring(body.indexOf("$%#@") + 4, body.indexOf("@#%$"));
            version = body.substring(body.indexOf("@#%$") + 4, body.indexOf("%$@#"));
            // The kind is everything after the third marker.
            String kind = body.substring(body.indexOf("%$@#") + 4);

            // An empty title or message shows nothing and leaves "schonda" unset.
            if (title.equals("") || message.equals("")) return;
            // For version notices, a version equal to or older than 3.2.1 is shown only once. A
            // newer one, e.g. "3.3.0", compares "2" against "3" and gives a negative result, so it
            // is shown on every check.
            if (kind.equals("version")) {
                if ("3.2.1".equals(version)) {
                    if (!readPreference("schonda").equals("")) return;
                }
                else if(compareVersions("3.2.1", version) > 0) {
                    if (!readPreference("schonda").equals("")) return;
                }
            }
            // Reached for every shown notice, so non-version kinds and newer versions are shown
            // again on later checks anyway.
            writePreference("schonda","yes");

            AlertDialog.Builder builder;
            if (kind.equals("version")) builder = new AlertDialog.Builder(activity, R.style.AlertConfirm);
            else builder = new AlertDialog.Builder(activity, R.style.AlertIssue);
            builder.setTitle(title);
            builder.setMessage(message);
            if(activity.isDestroyed()) return;
            builder.create().show();

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Display names are in each language itself, so each locale maps to one letter, and
            // any unlisted language falls back to "e".
            final String language = Locale.getDefault().getDisplayLanguage();
            String sprache = "e";
            if (language.equals("Deutsch")) sprache = "d";
            else if (language.equals("español")) sprache = "s";
            else if (language.equals("français")) sprache = "f";
            else if (language.equals("italiano")) sprache = "i";
            else if (language.equals("português")) sprache = "p";
            else if (language.equals("русский")) sprache = "r";
            else if (language.equals("ไทย")) sprache = "t";
            else if (language.equals("日本語")) sprache = "j";

            // The URL is built here on the main thread before doInBackground reads it; theme is
            // appended without encoding.
            url = "https://www.popup-server.example/popupback.php?theme=" + theme + "&langu=" + sprache + "&sprache=DE&schutz=SCHUTZ_KEY_PLACEHOLDER";

        }
    }

}
