/*
 * Reports the installation id to a remote trial service and stores the reply in default shared
 * preferences. Without a network the constructor hands off to UpdateChecker; otherwise it runs
 * FetchTrialTask. That task builds the query in onPreExecute, sends an HTTPS GET in doInBackground
 * and parses the reply on the UI thread in onPostExecute. The reply is split on a separator: parts
 * two to five hold player, dates, aufrufe and today, and later parts are grouped in threes into
 * the static cachedLists. getCachedLists hands those lists to other code.
 */
package app.trial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class TrialChecker {

    /**
     * Static, so lists outlive each instance; filled only in onPostExecute and trimmed in
     * getCachedLists.
     */
    private static ArrayList<ArrayList<String>> cachedLists = new ArrayList<>();
    /**
     * Query values fixed at construction; DeviceIdManager passes mode 0 or 1.
     */
    final short mode;
    final String aid;
    final String country;
    final Activity activity;

    public TrialChecker(Activity tmp, short m, String a, String c){

        this.activity = tmp;
        this.mode = m;
        this.aid = a;
        this.country = c;

        // Returning here leaves the object constructed but sends no request.
        if(tmp.isDestroyed()){ return;}

        //Check if data connection is available
        if(!hasNetworkConnection(tmp)) {
            new UpdateChecker().checkForUpdate(tmp, "");
            return;
        }

        //Start connecting
        new FetchTrialTask().execute();
    }

    private boolean hasNetworkConnection(Activity tmp) {

        ConnectivityManager connectivityManager = (ConnectivityManager) tmp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result from getActiveNetworkInfo means there is no active network.
        boolean network_available = (connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isConnected());


        return network_available;
    }

    private class FetchTrialTask extends AsyncTask<Void, Void, Void> {

        /**
         * Kept as a field so the finally block can disconnect it.
         */
        HttpsURLConnection connection;
        //** Data url
        StringBuffer url;

        protected void onPreExecute(){
            super.onPreExecute();

            // Query parameters in order mode, AID, country; values are appended as given.
            url = new StringBuffer("https://www.trial-server.example/DplusPID.php?schutz=YOUR_ACCESS_KEY&mode=");
            url.append(String.valueOf(mode));
            url.append("&AID=");
            url.append(aid);
            url.append("&country=");
            url.append(country);
        }


        // ================== Connect
        protected Void doInBackground(Void... tmp) {


            String url_str = new String(url);
            // Only spaces are escaped, to %20; other characters in aid or country pass through
            // unchanged.
            url_str = url_str.replaceAll(" ", "%20");
            // The local URL declared below reuses this name and shadows the field.
            url = null;

            try {

                //Create URL-object
                URL url = new URL(url_str);

                //Open connection to url
                connection = (HttpsURLConnection) url.openConnection();


                //Get answer
                if(connection.getResponseCode() == 200){
                    //** Read data
                    response = readStream(connection.getInputStream());
                }

            } catch (IOException e) {
            }finally{
                // Runs whether or not the read succeeded, releasing the connection.
                connection.disconnect();
            }
            return null;
        }
        //===================== Connect
        //*********** Response string
        String response = null;


        protected void onPostExecute(Void tmp) {
            super.onPostExecute(tmp);

            // A null response (no 200 or an IO error) or a body containing "result" goes to
            // UpdateChecker with "msgfor" and saves nothing.
            if( response == null || response.contains("result")){new UpdateChecker().checkForUpdate(activity, "msgfor"); response = null; return;}

            //** Set data
            if(response.contains("@#€")) {
                String[] arrays = response.split("@#€");

                // counter is the 1-based position of the current part; cc indexes the list being
                // filled.
                short counter = 0;
                short cc = 0;
                //Single Values
                String mPlayer = null;
                String mAufrufe = null;
                String mDates = null;
                String mToday = null;

                //Lists
                for (String part : arrays) {

                    counter++;

                    switch (counter){

                        // The first part is ignored.
                        case 1: break;
                        case 2: mPlayer = new String(part);
                            break;
                        case 3: mDates = new String(part);
                            break;
                        case 4: mAufrufe = new String(part);
                            break;
                        case 5: mToday = new String(part);
                            break;

                        default:

                            //Adjust lists
                            if (cachedLists.size() < cc + 2) {

                                // Every three following values form one list
                                switch ((counter - 5) % 3) {

                                    case 0: cachedLists.get(cc).add(part); cc++;
                                        break;
                                    case 1: cachedLists.add(cc,new ArrayList<String>()); cachedLists.get(cc).add(part);
                                        break;
                                    case 2: cachedLists.get(cc).add(part);
                                        break;
                                }
                            }
                    }
                }

                //**Save player data
                savePreference("player", mPlayer);
                savePreference("aufrufe", mAufrufe);

                //**Save trial data
                long days = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMAN);
                    long tday = format.parse(mToday).getTime();

                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.GERMAN);
                    long datum = format.parse(mDates).getTime();
                    // Whole days between the two dates, truncated: 12 days 5 hours gives 12.
                    days = (tday - datum) / (24 * 60 * 60 * 1000);

                } catch (ParseException | NullPointerException e) {
                    days = 0;
                }
                // Days left out of 30: 12 elapsed saves 18, and 30 or more saves 0.
                if(days > 30){days = 0;}else{days = 30 - days;}
                savePreference("trials", String.valueOf(days));
            }

            response = null;
        }

    }


    //******* Read stream
    private String readStream(InputStream is) {

        StringBuilder sb = new StringBuilder();

        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            // readLine strips line terminators, so a multi-line body is joined with nothing
            // between lines.
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line);
            }
        } catch (IOException e) {
            // After a read error, the text read so far is still returned.
            e.printStackTrace();
        } finally {
            if(r != null){try {
                r.close();
            } catch (IOException e) {
                e.printStackTrace();
            }}
        }
        return sb.toString();
    }


    //Save a shared preference
    private void savePreference(String name, String val) {

        //** Save result
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(name, val);
        editor.commit();
    }

    /**
     * Returns the shared static list itself, so callers see and can change the same object.
     */
    public static ArrayList<ArrayList<String>> getCachedLists(){

        // Drops at most one incomplete first list per call: one with two entries is removed, one
        // with three is kept.
        if(cachedLists.size() > 0 && cachedLists.get(0).size() < 3){
            cachedLists.remove(0);
        }
        return cachedLists;
    }
}
