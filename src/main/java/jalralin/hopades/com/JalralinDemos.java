/*
 * Runs a self-playing demo of a peg code-breaking board. onCreate builds the secret row, two top
 * buttons, a text line and a hand pointer, then starts a 50 ms CountDownTimer whose step counter
 * moves the pointer and, at each rest, taps an animLayout child chosen by index. A tap goes
 * through cycleCell, resetRow, flipBoard, showHint or checkConnectionAndLoad. submitGuess checks a
 * row with checkRowCombos, stores its pegs, four HintBoard hints and a flag in guessHistory, lays
 * out hint views and lets refreshBoard append the next row. Every twentieth tick updates the
 * elapsed seconds and the script text, and ServerRequestTask uploads the encoded game.
 */
package jalralin.hopades.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
* Animated game demos.
*/

public class JalralinDemos extends AppCompatActivity {

    /**
     * Uploads the demo game as one query string. onPreExecute builds the URL on the UI thread from
     * the secret, guessHistory and device data. doInBackground performs one request. onPostExecute
     * writes the outcome into durationText unless the activity is leaving or isGameOver is set.
     */
    private class ServerRequestTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in onPreExecute before doInBackground reads it.
         */
        String requestUrl;
        /**
         * Stays null when the status is not 200 or an IOException occurs; onPostExecute counts
         * only a non-null empty body as success.
         */
        String responseBody;
        /**
         * Kept as a field so the finally block can disconnect it.
         */
        HttpURLConnection connection;

        /**
         * Runs on the UI thread, so the lists it reads are not changed by timer callbacks at the
         * same time.
         */
        protected void onPreExecute () {
            super.onPreExecute();                           // setup
            // Encodes pegs as their index in pegIds, not as drawable ids. A position contributes
            // the b for which pegIds[b] equals its id.
            StringBuilder game = new StringBuilder();

            // With the fixed demo secret built in onCreate, codeIds maps back to indices
            // 2,0,3,4,1, so this appends "20341".
            for (int i = 0; i < slotCount; i++) {
                for (int b = 0; b < slotCount; b++) {
                    if (codeIds.get(i).equals(pegIds.get(b))) {
                        game.append(b);
                    }
                }
            }

            // Each history row holds slotCount peg ids, four hint values and a flag, so it has
            // slotCount+5 entries. It is written as '+' pegs '-' hints ':' flag, for example
            // "+31042-1203:1" with five pegs.
            for (int h = 0; h < guessHistory.size(); h++) {
                for (int i = 0; i < slotCount+5; i++) {

                    // skip rows whose first hint value is 9
                    if (guessHistory.get(h).get(slotCount).equals(9)) {
                        continue;
                    }

                    // Each marker is appended before the value at the same position: '+' before
                    // the first peg, '-' before the first hint at index slotCount, and ':' before
                    // the flag at index slotCount+4.
                    if (i == 0) {
                        game.append("+");
                    } else if (i == slotCount+5 - 5) {
                        game.append("-");
                    } else if (i == slotCount+5 - 1) {
                        game.append(":");
                    }

                    // A peg id found nowhere in pegIds appends nothing. Hint values and the flag
                    // are appended as plain decimal numbers.
                    if (i < slotCount) {
                        for (int b = 0; b < slotCount; b++) {
                            if (guessHistory.get(h).get(i).equals(pegIds.get(b))) {
                                game.append(b);
                            }
                        }
                    } else {
                        game.append(guessHistory.get(h).get(i));
                    }
                }
            }

            // The display name comes in the device's own language, so "Deutsch" or "日本語" match
            // only on such a locale; any other language sends 'e'.
            String language = Locale.getDefault().getDisplayLanguage();

            language = language.equals("Deutsch") ? "d" : language.equals("español") ? "s" :
                       language.equals("français") ? "f" : language.equals("italiano") ? "i" :
                       language.equals("português") ? "p" : language.equals("русский") ? "r" :
                       language.equals("ไทย") ? "t" : language.equals("日本語") ? "j" : "e";

            // Reloaded from preferences on every upload, replacing the static values; a missing
            // key comes back as an empty string.
            userName = getPref("user");
            password = getPref("pass");

            // Builds one device description. Manufacturer, brand, product and device names are
            // each added only when they are not already a case-sensitive substring, so a repeated
            // name is not doubled.
            String model = android.os.Build.MODEL;
            String maker = android.os.Build.MANUFACTURER;

            if (!model.contains(maker)) {
                model = maker + ' ' + model;
            }

            String brand = android.os.Build.BRAND;
            if (!model.contains(brand)) {
                model = model + ' ' + brand;
            }

            String sort = android.os.Build.PRODUCT;
            if (!model.contains(sort)) {
                model = model + ' ' + sort;
            }

            String name = android.os.Build.DEVICE;
            if (!model.contains(name)) {
                model = model + ' ' + name;
            }

            // solvedAt still 0 means the timer has recorded no solve, so pendingDuration (-1) is
            // sent instead of zero.
            if (solvedAt == 0) {
                solvedAt = pendingDuration;
            }

            // Only when both stored credentials are empty does the device description become the
            // user name, with its reverse as password; for example "AB C" gives "C BA".
            if (userName == null || userName.equals("")) {
                if (password == null || password.equals("")) {
                    userName = model;
                    password = new StringBuilder(userName).reverse().toString();
                }
            }

            // Text values go through encodeParam. Level, duration and the course string are sent
            // as built, and matching carries bit 1 of optionFlags.
            requestUrl = "https://www.game-host.example/game.php?" +
                         "user=" + encodeParam(userName) + "&" +
                         "name=" + encodeParam(model) + "&" +
                         "langu=" + language + "&" +
                         "level=" + slotCount + "&" +
                         "version=3.2.1&" +
                         "matching=" + ((optionFlags >> 1) & 1) + "&" +
                         "duration=" + solvedAt + "&" +
                         "course=" + game + "&" +
                         "password=" + encodeParam(password) + "&" +
                         "sprache=DE&" +
                         "schutz=API_KEY_PLACEHOLDER&" +
                         "test=G&" +
                         "player=" + encodeParam(getPref("player"));

            // Turns any space still left in the parts that were not encoded into %20; encoded
            // values already use %20.
            requestUrl = requestUrl.replaceAll(" ", "%20");
        }

        /**
         * Runs off the UI thread. Any IOException is swallowed and leaves responseBody null, which
         * onPostExecute reports as a failure.
         */
        protected Void doInBackground(Void... empty) {
            try {
                URL url = new URL(requestUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Only status 200 reads the body; any other code leaves it null.
                if (connection.getResponseCode() == 200) {
                    responseBody = readStream(connection.getInputStream());
                }
            } catch (IOException ioe) {
            } finally {
                connection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Void empty) {
            super.onPostExecute(empty);

            // isExiting is set by onBackPressed. Checking it keeps a late response from touching
            // the views of a finished activity.
            if (!isExiting) {
                ((TextView) findViewById(R.id.durationText)).setOnClickListener(null);
            }

            if (!isExiting) {

                // isGameOver suppresses both messages, so after a flip or showHint the text set by
                // checkConnectionAndLoad stays.
                if (!isGameOver) {

                    // An empty body shows msgsev in the okay color. A null body (an error or a
                    // non-200 status) or any content shows msgfor in the failed color.
                    if (responseBody != null && responseBody.equals("")) {
                        ((TextView) findViewById(R.id.durationText)).setOnClickListener(null);
                        ((TextView) findViewById(R.id.durationText)).setText(R.string.msgsev);
                        ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.okay));
                    } else {
                        ((TextView) findViewById(R.id.durationText)).setText(R.string.msgfor);
                        ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                    }
                }
            }
        }
    }

    /**
     * Static, so the credentials outlive this activity and later instances share them; onCreate
     * reloads them only while both are empty.
     */
    private static String userName;
    private static String password;

    private ImageView currentView;                       // image view being placed
    private RelativeLayout.LayoutParams currentParams;   // layout params of the view being placed
    private RelativeLayout animLayout;                   // game board layout
    private RelativeLayout externLayout;                 // hint side bar layout
    private CountDownTimer mainTimer;                    // demo animation timer
    private CountDownTimer flashTimer;                   // duplicate/empty cell flash timer
    private CountDownTimer blinkTimer;                   // hint flash timer

    private int slotCount;                               // cells per row
    private int mode;                                    // demo script variant
    private byte optionFlags;                            // bit0: side bar shown
                                                         // bit1: matching
                                                         // bit2: secret shown
    private byte maskBits;                               // hints in use

    private int cellSize;                                // cell size in pixels
    private int animStep = 0;                            // flash step of row checks
    private int hintStep = 0;                            // flash step of start hint
    private int solvedAt = 0;                            // seconds when the secret was found
    private int pendingDuration = -1;                    // duration sent while unsolved
    private boolean isRevealing = false;                 // set during a forced check or flip
    private boolean isExiting = false;                   // prevent calc if activity left
    private boolean isPaused = false;                    // prevent calc if app paused
    private boolean isGameOver = false;                  // result not uploaded as regular game
    /**
     * Set from outside through setTotalShift. It indexes stoneIds in resetRow and refreshBoard, so
     * it must stay within 0..43.
     */
    private static int totalShift;                       // total shift of the last scored row
    private static int lastResult;                       // result of revealHiddenCells

    /**
     * The shorter screen side, or the longer one once onCreate switches to landscape. Every
     * horizontal position is centred on screenSize/2.
     */
    private int screenSize;                              // board width in pixels
    private final Point displaySize = new Point();       // screen w x h

    /**
     * Filled with drawables l0..l4. A peg's index here is the value that is uploaded and the order
     * in which cycleCell steps through the pegs.
     */
    private ArrayList<Integer> pegIds = new ArrayList<>();
                                                         // all icons for pegs
    private ArrayList<Integer> codeIds = new ArrayList<>();
                                                         // secret code as peg icons
    private ArrayList<Integer> markerIds = new ArrayList<>();
                                                         // button and marker images

    private ArrayList<Integer> stoneIds = new ArrayList<>();
                                                         // ic_s images
    private ArrayList<Integer> resultIds = new ArrayList<>();
                                                         // ic_r images

    private final ArrayList<ImageView> highlightedViews = new ArrayList<>();
                                                         // ImageViews to flash/undo
    private ArrayList<ArrayList<Integer>> colorSets = new ArrayList<>();
                                                         // hint images per hint type

    private ArrayList<ArrayList<Integer>> guessHistory = new ArrayList<>();
                                                         // submitted rows with hints
    private ArrayList<ArrayList<ImageView>> guessViews = new ArrayList<>();
                                                         // ImageView grid for Guess log

    private MediaPlayer tickPlayer = null;               // clock tick sound
    private DisplayMetrics displayMetrics = null;        // pixel density

    /**
     * checks for networkAccess
     */

    private boolean isOnline(Activity activity) {
        // True only when an active network exists and reports itself connected; no active network
        // counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * make the total shift available to this activity
     */

    public static void setTotalShift(int shift) {
        // Public static so code outside this activity can pass in the shift. cycleCell and
        // refreshBoard forward it to HintBoard.
        totalShift = shift;
    }

    /**
     * release all resources and stop the timers
     */

    @Override
    public void onBackPressed(){
        // super.onBackPressed runs first. isExiting then stops the main timer on its next tick and
        // keeps ServerRequestTask away from the views.
        super.onBackPressed();
        isExiting = true;

        // The removal loops use fixed counts from what onCreate builds: slotCount pegs and code
        // ids, four markers, 44 stone and 44 result ids, eight icons per hint set, and slotCount+4
        // entries per history and view row. Each list is then cleared, or its rows are set to
        // null, and the field is dropped.
        for (int i = slotCount -1; i > -1; i--) {
            pegIds.remove(i);
        }
        pegIds.clear();
        pegIds = null;

        for (int i = slotCount -1; i > -1; i--) {
            codeIds.remove(i);
        }
        codeIds.clear();
        codeIds = null;

        for (int i = 3; i > -1; i--) {
            markerIds.remove(i);
        }
        markerIds.clear();
        markerIds = null;

        for (int i = 11 * 4 - 1; i > -1; i--) {
            stoneIds.remove(i);
        }
        stoneIds.clear();
        stoneIds = null;

        for (int i = 11 * 4 - 1; i > -1; i--) {
            resultIds.remove(i);
        }
        resultIds.clear();
        resultIds = null;

        for (int i = colorSets.size() - 1; i > -1; i--) {
            for (int h = 7; h > -1; h--) {
                colorSets.get(i).remove(h);
            }
            colorSets.set(i, null);
        }
        colorSets = null;

        for (int i = guessHistory.size() - 1; i > -1; i--) {
            for (int h = slotCount+3; h > -1; h--) {
                guessHistory.get(i).remove(h);
            }
            guessHistory.set(i, null);
        }
        guessHistory = null;

        for (int i = guessViews.size() - 1; i > -1; i--) {
            for (int h = slotCount+3; h > -1; h--) {
                guessViews.get(i).remove(h);
            }
            guessViews.set(i, null);
        }
        guessViews = null;

        // Releasing the sound and cancelling all three timers stops callbacks that would otherwise
        // reach the nulled lists.
        if (tickPlayer != null) {
            tickPlayer.release();
        }
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        if (flashTimer != null) {
            flashTimer.cancel();
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
    }

    /**
     * onCreate()
     * initialize all resource arrays
     * and paint the screen
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // organize resources
        super.onCreate(savedInstanceState);
        // Starts in portrait; onCreate may switch to landscape once it knows the board width.
        setContentView(R.layout.activity_jalralin_anim);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The static credentials survive between instances, so preferences are read only while
        // both are still empty.
        if (userName == null || userName.equals("")) {
            if (password == null || password.equals("")) {
                userName = getPref("user");
                password = getPref("pass");
            }
        }

        // initialize
        displayMetrics = getResources().getDisplayMetrics();
        // cellSize comes from HintBoard and scales every margin below.
        cellSize = HintBoard.getCellSize();
        tickPlayer = MediaPlayer.create(this, R.raw.clocktick);
        // Kept quiet because the tick restarts once per second until the code is solved.
        tickPlayer.setVolume(0.02f, 0.02f);

        // HintBoard receives these lists while they are still empty; onCreate and later calls add
        // their entries afterwards.
        HintBoard.setSymbols(markerIds);
        HintBoard.setIconTable(colorSets);
        HintBoard.setHistory(guessHistory);
        HintBoard.setCellTags(resultIds);

        // Without extras nothing below is built and no timer starts.
        Bundle startValues = getIntent().getExtras();
        if (startValues == null) {
            return;
        }
        // 'values' carries digits at fixed positions; for example "a03bc07" gives option "03" and
        // mode 7.
        String selectedValues = startValues.getString("values");

        try {
            // digits 1-2: option flags, digits 5-6: demo script variant
            String option = selectedValues.substring(1, 3),
            cplev = selectedValues.substring(5, 7);
            // Bits 1 and 2 are masked off, so the intent can set only bit 0: option 3 becomes 1.
            optionFlags = (byte) (Integer.parseInt(option) & ~2 & ~4);
            // All four hint bits are set, so every hint view is added and highlightWrong checks
            // every hint type.
            maskBits = 15;
            // mode picks the script texts and the route, and it sets the pointer speed at
            // mode·cellSize/40 pixels per tick, so with mode 0 a step delay never counts down.
            mode = Integer.parseInt(cplev);

            slotCount = 5;                               // default
            HintBoard.setPegCount(slotCount);            // default
            HintBoard.setMode(optionFlags);
            HintBoard.setHintFlags(maskBits);

        } catch (NullPointerException npe) {
            // A missing 'values' string raises the NullPointerException in substring and ends
            // setup as if there were no extras.
            return;
        }

        // pegCount
        for (int i = 0; i < slotCount; i++) {
            // Looks up drawables l0..l4 by name. getIdentifier returns 0 for a name it cannot
            // find.
            pegIds.add(i, this.getResources().
            getIdentifier("jalralin.hopades.com:drawable/l" + i, null, null));
        }

        // icons for each group
        for (int i = 0; i < 4; i++) {
            // Four hint types with eight icons each. A hint value v of type i is shown as
            // colorSets[i][v], so hint values must lie in 0..7.
            colorSets.add(i, new ArrayList<Integer>());
            for (int h = 0; h < 8; h++) {
                colorSets.get(i).add(this.getResources().
                getIdentifier("jalralin.hopades.com:drawable/h" + (i+1) + h, null, null));
            }
        }

        // fixed demo code: peg index per position
        codeIds = HintBoard.randomPermutation();

        // The permutation is overwritten with the fixed order 2,0,3,4,1 and then mapped to peg
        // drawables. set() needs at least five entries in the returned list.
        codeIds.set(1, 0);
        codeIds.set(4, 1);
        codeIds.set(0, 2);
        codeIds.set(2, 3);
        codeIds.set(3, 4);

        for (int i = 0; i < slotCount; i++) {
            codeIds.set(i, pegIds.get(codeIds.get(i)));
        }
        HintBoard.setSecret(codeIds);

        // hint layout anim
        externLayout = (RelativeLayout) findViewById(R.id.externAnim);

        // With the side bar on from the start, isGameOver is set at once, and onPostExecute will
        // show no upload result.
        if ((optionFlags & 0x00000001) == 0) {
            // hide side bar
            HintBoard.setVisibility(View.INVISIBLE);
        } else {
            // show side bar
            HintBoard.setVisibility(View.VISIBLE);
            isGameOver = true;
        }

        // game layout anim
        animLayout = (RelativeLayout) findViewById(R.id.relativeAnim);
        // getSize writes the usable display size into displaySize.
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        HintBoard.setDisplaySize(displaySize);

        // Example: cellSize 120 on a 900×1600 screen gives 900 < (5+3)·120 = 960, so the activity
        // turns landscape and screenSize becomes 1600.
        screenSize = (displaySize.x < displaySize.y)?
        displaySize.x : displaySize.y;

        if (screenSize < (slotCount+3) * cellSize) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            screenSize = (displaySize.x > displaySize.y)?
            displaySize.x : displaySize.y;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        HintBoard.setBoardWidth(screenSize);

        // link resources: ic_s images
        for (int i = 0; i < 11*4; i++) {
            // Stones ic_s0..ic_s43. totalShift picks one of them for a row's last cell.
            stoneIds.add(i, this.getResources().
            getIdentifier("jalralin.hopades.com:drawable/ic_s" + i, null, null));
        }

        // link resources: ic_r images
        for (int i = 0; i < 11*4; i++) {
            // Results ic_r0..ic_r43. This class itself reads only entry 10, in resetRow.
            resultIds.add(i, this.getResources().
            getIdentifier("jalralin.hopades.com:drawable/ic_r" + i, null, null));
        }

        // link resources: symbols
        for (int i = 0; i < 4; i++) {
            // Markers q1..q4 become indices 0..3. Index 2 tags the top buttons and the right row
            // buttons; index 3 tags the left row buttons and the secret cells. Both top buttons
            // are placed once index 3 exists.
            markerIds.add(i, this.getResources().
            getIdentifier("jalralin.hopades.com:drawable/q" + (i + 1), null, null));

            if (i == 3) {
                // left button
                currentView = new ImageView(this);
                currentView.setImageResource(markerIds.get(2));
                currentView.setTag(markerIds.get(2));
                currentParams = new RelativeLayout.LayoutParams(cellSize+1, cellSize+1);

                // Example with cellSize 80, screenSize 800 and five pegs: the secret cells run
                // from x = 160 to 559, the left button sits at 80 and the right one at 560, all at
                // y = 80.
                currentParams.leftMargin = screenSize/2 - (slotCount+1) * cellSize/2 - cellSize;
                currentParams.topMargin = cellSize;
                // These two buttons become children 0 and 1 of animLayout, which is how showHint
                // and the script reach them.
                animLayout.addView(currentView, currentParams);
                currentParams = null;

                // right button
                currentView = new ImageView(this);
                currentView.setImageResource(markerIds.get(2));
                currentView.setTag(markerIds.get(2));
                currentParams = new RelativeLayout.LayoutParams(cellSize+1, cellSize+1);

                currentParams.leftMargin = screenSize/2 + (slotCount-1) * cellSize/2;
                currentParams.topMargin = cellSize;
                animLayout.addView(currentView, currentParams);
                currentParams = null;
            }
        }

        // undefined cells
        for (int i = 0; i < slotCount; i++) {
            currentView = new ImageView(this);
            // Bit 2 would show the secret pegs; otherwise the cell shows marker 3. The tag is
            // marker 3 either way, so cycleCell treats a tapped secret cell like a left row
            // button.
            if ((optionFlags >> 2 & 0x00000001) == 1) {
                currentView.setImageResource(codeIds.get(i));
            } else {
                currentView.setImageResource(markerIds.get(3));
            }
            currentView.setTag(markerIds.get(3));
            currentParams = new RelativeLayout.LayoutParams(cellSize+1, cellSize+1);

            currentParams.leftMargin = screenSize/2 - (slotCount+1) * cellSize/2 + i * cellSize;
            currentParams.topMargin = cellSize;
            animLayout.addView(currentView, currentParams);
            currentParams = null;
        }

        // numeric output
        final TextView durationText = new TextView(this);
        // This is child 7, the last of the slotCount+3 header children that fillCells and
        // refreshBoard's first-row test count on.
        durationText.setId(R.id.durationText);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        durationText.setGravity(Gravity.CENTER);

        durationText.setTextColor(Color.parseColor("#6F4F2F"));
        currentParams = new RelativeLayout.LayoutParams(screenSize, 2*cellSize -1);
        currentParams.topMargin = 2*cellSize;
        animLayout.addView(durationText, currentParams);

        // pointer (white hand) icon
        final ImageView pointer = new ImageView(this);

        // The pointer goes into externLayout, so it never shifts the animLayout child indices the
        // script taps.
        pointer.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_touch_64));
        pointer.setId(R.id.clickImage);

        final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
        (int) (cellSize * 1.6) + 1, (int) (cellSize * 1.6) + 1);

        // Example with cellSize 80 and screenSize 800: 400 − 200 + 160 + 12 − 40 = 332 px from the
        // left and 560 + 12 = 572 px from the top. onTick adds its offsets to this base.
        p.leftMargin = screenSize/2 - slotCount * cellSize/2 + 2 * cellSize +
        (int) (cellSize / 6.4) - cellSize/2;                      // center pointer
        p.topMargin = 7*cellSize + (int) (cellSize / 6.4);        // top by message
        externLayout.addView(pointer, p);                         // add to side bar

        // Ticks every 50 ms for up to a day. In each script step the pointer first moves, then
        // rests for 20 ticks and taps. Every 20th tick, one second, updates the time and the text.
        mainTimer = new CountDownTimer(86400000L, 50) {

            // Holds the current script message across seconds until a step clears it; while it is
            // empty, the elapsed time is shown instead.
            final StringBuffer timerText = new StringBuffer();
            final int pulseCount = 2;
                  // offsetY is added to leftMargin and offsetX to topMargin. Both keep adding up
                  // over the whole script.
                  int offsetX = 0,        offsetY = 0;
            // secondsElapsed starts at -1, so the first one-second tick makes it 0.
            int secondsElapsed = -1,      secondsPart = 0;
            int tickCount = 0;
            // frameCount counts resting ticks up to 20. stepDelay is the distance left to travel
            // and starts at two cells. iconBlur is the current script step.
            int frameCount = 0, stepDelay = cellSize*2, iconBlur = 0;

            // moves the pointer for the current demo step and performs the tap at its end
            private void stepSelection(int animX, int animY, int tickDelay,
                                       int targetCell, int frameStep) {

                // animX and animY give the horizontal and vertical direction (±2 is full speed, ±1
                // half). tickDelay is the distance the next step travels, targetCell the
                // animLayout child to tap (0 taps nothing), and frameStep shortens the next rest.
                // At step 16 the delay drops to 0, except in mode 8, where the vertical direction
                // becomes -1.
                if (iconBlur == 16) {
                    if (mode != 8) {
                        tickDelay = 0;
                    } else {
                        animY = -1;
                    }
                }

                // Targets above 16 shift by the number of submitted rows. Example: with one row
                // submitted, target 25 becomes child 26, the right button of the second row, since
                // rows start at children 8 and 20.
                if (targetCell > 16) {
                    targetCell += guessHistory.size();
                }

                // In script variants above 2, step 13 becomes a short pause, step 15 loses its
                // horizontal move and step 35 moves left.
                if (mode > 2) {
                    if (iconBlur == 13) {
                        tickDelay = 8;
                    } else if (iconBlur == 15) {
                        animX = 0;
                    } else if (iconBlur == 35) {
                        animX = -2;
                    }
                }

                if (mode > 6) {
                    if (iconBlur == 16) {
                        tickDelay = cellSize * 6;
                    } else if (iconBlur == 68) {
                        tickDelay = cellSize * 5;
                    }
                }

                // Integer division runs before the float factor: mode*2/2 is mode, and
                // animX*mode/2 is exact for ±2. Example with mode 4 and cellSize 80: stepDelay
                // drops by 8 and the pointer moves 8 px per tick, so a delay of 3·80 = 240 carries
                // it three cells in 30 ticks.
                if (stepDelay > 0) {        // pointer still moving
                    stepDelay -= mode * 2 / 2 * (cellSize / 40f);
                    offsetY += animX * mode / 2 * (cellSize / 40f);
                    offsetX += animY * mode / 2 * (cellSize / 40f);
                } else {

                    // longer delays when the board is flipped
                    if ((optionFlags & 0x00000001) == 1) {
                        // tickDelay is a per-call copy, so each addition applies once, to the
                        // value stored when the rest ends.
                        if (iconBlur == 16 || iconBlur == 50 || iconBlur == 68) {
                            tickDelay += cellSize;
                        } else if (iconBlur == 94) {
                            tickDelay += cellSize * 2;
                            tickDelay += cellSize;
                        } else if (iconBlur == 32 || iconBlur == 33) {
                            tickDelay += cellSize;
                        } else if (iconBlur == 86 || iconBlur == 87) {
                            tickDelay += cellSize * 2;
                            tickDelay += cellSize;
                        }

                        if (mode > 6) {
                            if (iconBlur == 16) {
                                tickDelay -= cellSize;
                            } else if (iconBlur == 68) {
                                tickDelay += cellSize;
                            }
                        }
                    } else {
                        if (iconBlur == 91) {
                            tickDelay += cellSize;
                        }
                    }

                    // The rest ends when frameCount reaches 20. That is 20 ticks after a reset to
                    // 0, or only 6 after frameStep 7 resets it to 14, which also skips the pressed
                    // image shown while frameCount is 6..12.
                    if (++frameCount == 20) {
                        frameCount = frameStep * 2;

                        // The stored delay is used by the next step, so each case moves in its own
                        // direction over the distance set by the case before it.
                        stepDelay = tickDelay;
                        // Fixed step numbers pick special actions; any other step above 16 taps
                        // through cycleCell. Steps up to 16 therefore tap nothing, and onTick
                        // redraws the pointer only from step 17, so their moves show only as a
                        // jump then.
                        if (targetCell > 0) {
                            switch (iconBlur) {
                                case 33:
                                    resetRow(animLayout.getChildAt(targetCell));
                                    break;
                                case 90:
                                case 91:
                                    flipBoard();
                                    break;
                                case 87:
                                    checkConnectionAndLoad(animLayout.getChildAt(targetCell));
                                    break;
                                case 92:
                                case 93:
                                    showHint(animLayout.getChildAt(0));
                                    break;
                                default:
                                    if (iconBlur > 16) {
                                        cycleCell(animLayout.getChildAt(targetCell));
                                    }
                            }
                        }

                        // Jumps are applied before the increment. Modes up to 2 run steps 0..89 in
                        // order. Modes 3 to 6 run 0..13, 15..17 and 35..89. Modes 7 and 8 run
                        // 0..13, 15, 16, 90, 91, 17, 35..68, 92..94 and 69..89.
                        if (mode > 2) {     // skip steps
                            if (iconBlur == 13) {
                                iconBlur = 14;
                            } else if (iconBlur == 17) {
                                iconBlur = 34;
                            }
                        }

                        if (mode > 6) {     // jump between script parts
                            if (iconBlur == 16) {
                                iconBlur = 89;
                            } else if (iconBlur == 68) {
                                iconBlur = 91;
                            } else if (iconBlur == 91) {
                                iconBlur = 16;
                            } else if (iconBlur == 94) {
                                iconBlur = 68;
                            }
                        }
                        iconBlur++;
                    }
                }
            }

            // Also called from onTick once isExiting is set. It releases the tick sound and
            // cancels, so no further ticks arrive.
            public void onFinish() {
                if (tickPlayer != null) {
                    tickPlayer.release();
                }
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Checked first, so no view or list is touched after onBackPressed has nulled
                // them.
                if (isExiting) {
                    onFinish();
                    return;
                }

                // While paused nothing advances: the step, the pointer and the elapsed seconds all
                // resume where they stopped.
                if (isPaused) {
                    return;
                }

                // The pressed image shows while frameCount is 6..12 of a rest. Each tick builds
                // new LayoutParams from the base p plus both offsets.
                if (iconBlur > 16) {             // move hand pointer
                    if (frameCount < 6 || frameCount > 12) {
                        pointer.setImageDrawable(getResources().getDrawable(R.drawable.ic_touch_64));
                    } else {
                        pointer.setImageDrawable(getResources().getDrawable(R.drawable.ic_click_64));
                    }

                    currentParams = new RelativeLayout.LayoutParams(p.width, p.height);
                    currentParams.leftMargin = p.leftMargin + offsetY;
                    currentParams.topMargin = p.topMargin + offsetX;
                    externLayout.updateViewLayout(pointer, currentParams);
                }

                pointer.bringToFront();
                currentParams = null;

                // Each case is one script step. Targets are fixed animLayout child indices for
                // this board: eight header children, then rows of eight views plus four hint views
                // once submitted.
                switch (iconBlur) {
                    case 0:
                        stepSelection(0, -2, cellSize * 1, 11, 0);
                        break;
                    case 1:
                        stepSelection(-2, 0, 8, 10, 0);
                        break;
                    case 2:
                        stepSelection(0, 0, cellSize * 3, 10, 0);
                        break;
                    case 3:
                        stepSelection(2, 0, 8, 13, 0);
                        break;
                    case 4:
                        stepSelection(0, 0, 8, 13, 0);
                        break;
                    case 5:
                        stepSelection(0, 0, cellSize * 4, 13, 0);
                        break;
                    case 6:
                        stepSelection(-2, 0, 8, 9, 0);
                        break;
                    case 7:
                    case 8:
                        stepSelection(0, 0, 8, 9, 0);
                        break;
                    case 9:
                        stepSelection(0, 0, cellSize * 3, 9, 0);
                        break;
                    case 10:
                        stepSelection(2, 0, 8, 12, 0);
                        break;
                    case 11:
                    case 12:
                        stepSelection(0, 0, 8, 12, 0);
                        break;
                    case 13:
                        stepSelection(0, 0, cellSize * 2, 12, 0);
                        break;
                    case 14:
                        stepSelection(2, 0, cellSize * 2, 14, 0);
                        break;
                    case 15:
                        stepSelection(-2, 0, cellSize * 2, 12, 0);
                        break;
                    case 16:
                        stepSelection(2, 0, cellSize * 1, 14, 0);
                        break;
                    case 17:
                        stepSelection(0, 2, cellSize * 3, 25, 0);
                        break;
                    case 18:
                        stepSelection(-2, 0, cellSize * 1, 22, 0);
                        break;
                    case 19:
                        stepSelection(2, 0, 8, 23, 0);
                        break;
                    case 20:
                        stepSelection(0, 0, 8, 23, 0);
                        break;
                    case 21:
                        stepSelection(0, 0, cellSize * 1, 23, 0);
                        break;
                    case 22:
                    case 39:
                        stepSelection(2, 0, 8, 24, 0);
                        break;
                    case 23:
                    case 24:
                    case 40:
                    case 41:
                        stepSelection(0, 0, 8, 24, 0);
                        break;
                    case 25:
                    case 42:
                        stepSelection(0, 0, cellSize * 4, 24, 0);
                        break;
                    case 26:
                    case 43:
                        stepSelection(-2, 0, 8, 20, 0);
                        break;
                    case 27:
                    case 28:
                    case 29:
                    case 44:
                    case 45:
                    case 46:
                        stepSelection(0, 0, 8, 20, 0);
                        break;
                    case 30:
                    case 47:
                        stepSelection(0, 0, cellSize * 1, 20, 0);
                        break;
                    case 31:
                        stepSelection(-2, 0, cellSize * 2, 19, 7);
                        break;
                    case 32:
                        // Target 0 makes this step a move without a tap.
                        stepSelection(2, 0, cellSize * 4, 0, 0);
                        break;
                    case 33:
                        // Step 33 runs resetRow instead of a tap; frameStep 7 shortens the rest of
                        // the next step.
                        stepSelection(0, -2, cellSize * 4, 3, 7);
                        break;
                    case 34:
                        stepSelection(0, 2, cellSize * 1, 0, 7);
                        break;
                    case 35:
                        stepSelection(2, 0, 8, 22, 0);
                        break;
                    case 36:
                        stepSelection(0, 0, 8, 22, 0);
                        break;
                    case 37:
                        stepSelection(0, 0, cellSize * 1, 22, 0);
                        break;
                    case 38:
                        stepSelection(2, 0, cellSize * 1, 23, 0);
                        break;
                    case 48:
                        stepSelection(2, 0, 8, 21, 0);
                        break;
                    case 49:
                        stepSelection(0, 0, cellSize * 2, 21, 0);
                        break;
                    case 50:
                        stepSelection(-2, 0, cellSize * 1, 19, 7);
                        break;
                    case 51:
                        stepSelection(0, 2, cellSize * 3, 0, 0);
                        break;
                    case 52:
                        stepSelection(2, 0, 8, 33, 0);
                        break;
                    case 53:
                    case 54:
                    case 55:
                        stepSelection(0, 0, 8, 33, 0);
                        break;
                    case 56:
                        stepSelection(0, 0, cellSize * 1, 33, 0);
                        break;
                    case 57:
                        stepSelection(2, 0, 8, 34, 0);
                        break;
                    case 58:
                        stepSelection(0, 0, cellSize * 1, 34, 0);
                        break;
                    case 59:
                        stepSelection(2, 0, 8, 35, 0);
                        break;
                    case 60:
                        stepSelection(0, 0, 8, 35, 0);
                        break;
                    case 61:
                        stepSelection(0, 0, cellSize * 4, 35, 0);
                        break;
                    case 62:
                        stepSelection(-2, 0, cellSize * 1, 31, 0);
                        break;
                    case 63:
                        stepSelection(2, 0, 8, 32, 0);
                        break;
                    case 64:
                    case 65:
                        stepSelection(0, 0, 8, 32, 0);
                        break;
                    case 66:
                        stepSelection(0, 0, cellSize * 2, 32, 0);
                        break;
                    case 67:
                        stepSelection(-2, 0, cellSize * 6, 30, 0);
                        break;
                    case 68:
                        stepSelection(2, 0, cellSize * 1, 36, 7);
                        break;
                    case 69:
                        stepSelection(0, 2, cellSize * 2, 0, 0);
                        break;
                    case 70:
                        stepSelection(-2, 0, 8, 45, 0);
                        break;
                    case 71:
                    case 72:
                    case 73:
                        stepSelection(0, 0, 8, 45, 0);
                        break;
                    case 74:
                        stepSelection(0, 0, cellSize * 1, 45, 0);
                        break;
                    case 75:
                        stepSelection(2, 0, 8, 46, 0);
                        break;
                    case 76:
                        stepSelection(0, 0, cellSize * 4, 46, 0);
                        break;
                    case 77:
                        stepSelection(-2, 0, 8, 42, 0);
                        break;
                    case 78:
                        stepSelection(0, 0, 8, 42, 0);
                        break;
                    case 79:
                        stepSelection(0, 0, cellSize * 1, 42, 0);
                        break;
                    case 80:
                        stepSelection(2, 0, cellSize * 1, 43, 0);
                        break;
                    case 81:
                        stepSelection(2, 0, 8, 44, 0);
                        break;
                    case 82:
                    case 83:
                        stepSelection(0, 0, 8, 44, 0);
                        break;
                    case 84:
                        stepSelection(0, 0, cellSize * 3, 44, 0);
                        break;
                    case 85:
                        stepSelection(-2, 0, cellSize * 3, 41, 7);
                        break;
                    case 86:
                        stepSelection(2, -2, cellSize + cellSize/2, 0, 0);
                        break;
                    case 87:
                        // Step 87 calls checkConnectionAndLoad, which may start the upload.
                        stepSelection(0, -2, cellSize * 6 + cellSize/2, 41, 0);
                        break;
                    case 88:
                        stepSelection(0, 2, cellSize * 5, 0, 0);
                        break;
                    case 89: {
                        // open the manual and end the demo
                        vibrateDevice();
                        // The two-letter device language maps to one capital letter, with U as the
                        // fallback. cancel() then stops the script without onFinish, so the tick
                        // sound is released later by onDestroy or onBackPressed.
                        StringBuffer url = new StringBuffer("https://www.game-host.example/manual.php?");
                        String language = Locale.getDefault().getLanguage();
                        url = language.equals("de") ? url.append("local=D") :
                              language.equals("es") ? url.append("local=E") :
                              language.equals("fr") ? url.append("local=F") :
                              language.equals("it") ? url.append("local=I") :
                              language.equals("pt") ? url.append("local=P") :
                              language.equals("ru") ? url.append("local=R") :
                              language.equals("th") ? url.append("local=T") :
                              language.equals("ja") ? url.append("local=J") :
                                                      url.append("local=U");
                        String urlString = new String(url);
                        Intent getInfo = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                        startActivity(getInfo);
                        cancel();
                        break;
                    }
                    case 90:
                        // Steps 90 to 94 run only in modes 7 and 8: steps 90 and 91 flip the
                        // board, and steps 92 and 93 press the top-left button through showHint.
                        stepSelection(-2, 0, cellSize * 6, 1, 0);
                        break;
                    case 91:
                        stepSelection(2, 0, cellSize * 1, 1, 0);
                        break;
                    case 92:
                        stepSelection(0, -2, cellSize * 6, 1, 0);
                        break;
                    case 93:
                        stepSelection(-2, 0, cellSize * 6, 1, 7);
                        break;
                    case 94:
                        stepSelection(2, 0, cellSize * 6, 0, 7);
                        break;
                    default:
                        break;
                }

                // Twenty ticks of 50 ms make one second; everything in this block runs once per
                // second.
                if (++tickCount % 20 == 0) {
                    if (guessHistory != null && guessHistory.size() > 0) {
                        // The solved test is the third hint, at index slotCount+2, being equal to
                        // slotCount-1 (4 with five pegs), the same test submitGuess uses.
                        int lastTxResult = guessHistory.get(guessHistory.size() - 1).get(slotCount + 2);

                        if (lastTxResult == slotCount - 1) {

                            StringBuffer finalText = new StringBuffer();

                            // Example: 3725 s gives 3725/3600 = 1 hour (singular below 7200), then
                            // 3725 % 3600 = 125, which gives 2 minutes (plural from 120), then 125
                            // % 60 = 5 seconds. Zero parts are left out, so 0 s gives an empty
                            // text.
                            if (secondsElapsed >= 3600) {
                                if (secondsElapsed < 7200) {
                                    finalText.append(Integer.toString(
                                    secondsElapsed / 3600) + ' ' +
                                    getResources().getString(R.string.hour) + ' ');

                                } else {
                                    finalText.append(Integer.toString(
                                    secondsElapsed / 3600) + ' ' +
                                    getResources().getString(R.string.hours) + ' ');
                                }
                            }

                            secondsPart = secondsElapsed % 3600;
                            if (secondsPart >= 60) {
                                if (secondsPart < 120) {
                                    finalText.append(Integer.toString(secondsPart / 60)
                                    + ' ' + getResources().getString(R.string.minute) + ' ');
                                } else {
                                    finalText.append(Integer.toString(secondsPart / 60)
                                    + ' ' + getResources().getString(R.string.minutes) + ' ');
                                }
                            }

                            secondsPart = secondsPart % 60;
                            if (secondsPart >= 1) {
                                if (secondsPart < 2) {
                                    finalText.append(Integer.toString(secondsPart)
                                    + ' ' + getResources().getString(R.string.second));
                                } else {
                                    finalText.append(Integer.toString(secondsPart)
                                    + ' ' + getResources().getString(R.string.seconds));
                                }
                            }

                            // The final time replaces the text only while it still shows
                            // R.string.red.
                            if (durationText.getText().
                            equals(getResources().getString(R.string.red))) {
                                durationText.setText(finalText);
                            }

                            durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                            // submitGuess stores -1 on a solve, so the first second after it falls
                            // through, records secondsElapsed and stops the tick. Every later
                            // second returns here, which freezes the clock and the text.
                            if (solvedAt > 0) {
                                return;
                            }

                            finalText.setLength(0);
                            solvedAt = secondsElapsed;
                            tickPlayer.stop();
                        }
                    }

                    // The clock counts only until a solve is recorded.
                    if (solvedAt == 0) {
                        ++secondsElapsed;
                    }

                    // cleared after display when the elapsed time is shown
                    boolean refreshOutpText = true;
                    ((TextView) findViewById(R.id.durationText)).setTextColor
                    (getResources().getColor(R.color.okay));

                    // Texts are keyed to the step current at the once-per-second check, so a step
                    // shorter than a second may show none. Modes below 4, mode 4 and modes above 4
                    // each have their own script.
                    if (mode < 4) {
                        switch (iconBlur) {
                            case 1: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.demo));       break;
                            case 4: case 8: case 13: case 17: case 20: case 23: case 25: case 30: case 32:
                            case 34: case 38: case 43: case 49: case 51: case 53: case 56: case 58: case 61:
                            case 73: case 76: case 80: case 83:
                                     timerText.setLength(0);                break;
                            case 5: if ((optionFlags & 0x00000001) == 1) {
                            timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.onbaby));
                                    } else {
                            timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.nobaby));
                                    }                                       break;
                            case 9: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.autom));      break;
                            case 15: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.gesetzt));    break;
                            case 18: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.gelbenull));  break;
                            // Steps 21, 26 and 36 also blink two hint views of the first row
                            // through flashStartCells.
                            case 21: case 36:
                                     timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.avoid));
                                     flashStartCells();                     break;
                            case 24: case 39:
                                     timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.orangevier)); break;
                            case 26: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.noeandb));
                                     flashStartCells();                     break;
                            case 31: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.missing));    break;
                            case 33: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.abandon));    break;
                            case 45: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.still));      break;
                            case 50: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.red));        break;
                            case 52: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.orangedrei)); break;
                            case 54: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.yellow));     break;
                            case 57: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.green));      break;
                            case 59: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.andzero));    break;
                            case 62: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.orange));     break;
                            case 63: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.last));       break;
                            case 64: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.vier));       break;
                            case 67: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.ignore));     break;
                            case 69: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.begmod));     break;
                            case 70: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.add));        break;
                            case 71: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.first));      break;
                            case 74: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.dann));       break;
                            case 77: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.then));       break;
                            case 81: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.rest));       break;
                            case 84: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.red));        break;
                            default:                                        break;
                        }
                    } else if (mode == 4) {
                        switch (iconBlur) {
                            case 1: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modea));      break;
                            case 3: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modeb));      break;
                            case 5: case 15: case 35: case 37: case 48: case 52: case 57: case 63: case 83:
                                     timerText.setLength(0);                break;
                            case 6: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modec));      break;
                            case 8: case 12:
                                     timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.moded));      break;
                            case 10: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modee));      break;
                            case 38: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.moden));      break;
                            case 41: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modeo));      break;
                            case 45: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modef));      break;
                            case 49: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modep));      break;
                            case 53: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modeu));      break;
                            case 55: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modev));      break;
                            case 58: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modeg));      break;
                            case 61: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modet));      break;
                            case 66: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.moder));      break;
                            case 68: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modes));      break;
                            case 69: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modeh));      break;
                            case 72: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modei));      break;
                            case 74: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modej));      break;
                            case 76: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modek));      break;
                            case 78: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.model));      break;
                            case 81: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.modem));      break;
                            case 84: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.red));        break;
                            default:                                        break;
                        }
                    } else {
                        switch (iconBlur) {
                            case 3: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.looka));      break;
                            case 5: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookb));      break;
                            case 7: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookc));      break;
                            case 9: case 17: case 44: case 56: case 70: case 83:
                                     timerText.setLength(0);                break;
                            case 10: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookd));      break;
                            case 12: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.looke));      break;
                            case 15: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookf));      break;
                            case 35: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookg));      break;
                            case 38: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookh));      break;
                            case 41: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.looki));      break;
                            case 46: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookj));      break;
                            case 49: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookk));      break;
                            case 52: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookl));      break;
                            case 62: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookm));      break;
                            case 65: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookn));      break;
                            case 68: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.looko));      break;
                            case 71: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookp));      break;
                            case 75: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookq));      break;
                            case 79: timerText.replace(0, timerText.length(),
                            getResources().getString(R.string.lookr));      break;
                            default:                                        break;
                        }
                    }

                    // An empty message means no script text is active. The brown clock text is
                    // built here and cleared again after display, so it is rebuilt every second.
                    if (timerText.length() == 0) {
                        ((TextView) findViewById(R.id.durationText)).setTextColor
                        (Color.parseColor("#6F4F2F"));

                        if (secondsElapsed >= 3600) {
                            if (secondsElapsed < 7200) {
                                timerText.append(Integer.toString(
                                secondsElapsed / 3600) + ' ' +
                                getResources().getString(R.string.hour) + ' ');

                            } else {
                                timerText.append(Integer.toString(
                                secondsElapsed / 3600) + ' ' +
                                getResources().getString(R.string.hours) + ' ');
                            }
                        }

                        secondsPart = secondsElapsed % 3600;
                        if (secondsPart >= 60) {
                            if (secondsPart < 120) {
                                timerText.append(Integer.toString(secondsPart / 60)
                                + ' ' + getResources().getString(R.string.minute) + ' ');
                            } else {
                                timerText.append(Integer.toString(secondsPart / 60)
                                + ' ' + getResources().getString(R.string.minutes) + ' ');
                            }
                        }

                        secondsPart = secondsPart % 60;
                        if (secondsPart >= 1) {
                            if (secondsPart < 2) {
                                timerText.append(Integer.toString(secondsPart)
                                + ' ' + getResources().getString(R.string.second));
                            } else {
                                timerText.append(Integer.toString(secondsPart)
                                + ' ' + getResources().getString(R.string.seconds));
                            }
                        }
                    } else {
                        // A script text stays in timerText and shows on later seconds until a step
                        // replaces or clears it.
                        refreshOutpText = false;
                    }

                    ((TextView) findViewById(R.id.durationText)).setText(timerText);

                    if (refreshOutpText) {
                        timerText.setLength(0);
                    }

                    // The tick restarts every second while unsolved; the solve branch above stops
                    // it.
                    if (solvedAt == 0) {
                        tickPlayer.start();
                    }
                }
            }
        };
        // start() posts the first tick, so onTick runs only after onCreate returns, when markers
        // 4..8 below exist.
        mainTimer.start();

        // Markers 4..8 must exist before refreshBoard runs: index 6 is the tag of empty cells and
        // index 8 the flash image.
        markerIds.add(4, this.getResources().getIdentifier(
        "jalralin.hopades.com:drawable/ic_hppair", null, null));
        markerIds.add(5, this.getResources().getIdentifier(
        "jalralin.hopades.com:drawable/ic_hpriap", null, null));
        markerIds.add(6, this.getResources().getIdentifier(
        "jalralin.hopades.com:drawable/ic_leer", null, null));
        markerIds.add(7, this.getResources().getIdentifier(
        "jalralin.hopades.com:drawable/ic_begin", null, null));
        markerIds.add(8, this.getResources().getIdentifier(
        "jalralin.hopades.com:drawable/ic_profi", null, null));

        // initialize start set
        refreshBoard();

        ((TextView) findViewById(R.id.linktoguide)).setOnClickListener(new View.OnClickListener() {
            // Opens the same language-specific manual page as step 89, but leaves the demo
            // running.
            @Override
            public void onClick(View view) {
                vibrateDevice();
                StringBuffer url = new StringBuffer("https://www.game-host.example/manual.php?");
                String language = Locale.getDefault().getLanguage();
                url = language.equals("de") ? url.append("local=D") :
                      language.equals("es") ? url.append("local=E") :
                      language.equals("fr") ? url.append("local=F") :
                      language.equals("it") ? url.append("local=I") :
                      language.equals("pt") ? url.append("local=P") :
                      language.equals("ru") ? url.append("local=R") :
                      language.equals("th") ? url.append("local=T") :
                      language.equals("ja") ? url.append("local=J") :
                                              url.append("local=U");
                String urlString = new String(url);
                Intent getInfo = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                startActivity(getInfo);
            }
        });
    }

    /**
     * onDestroy()
     */

    @Override
    protected void onDestroy() {
        // Releases the sound and cancels every timer, whether or not onBackPressed already did.
        super.onDestroy();
        if (tickPlayer != null) {
            tickPlayer.release();
        }
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        if (flashTimer != null) {
            flashTimer.cancel();
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
    }

    /**
     * onPause()
     */

    @Override
    public void onPause() {
        super.onPause();
        // Only sets the flag: mainTimer keeps firing but onTick returns at once, and the flash
        // timers keep running.
        isPaused = true;
    }

    /**
     * onResume()
     */

    @Override
    public void onResume() {
        super.onResume();
        // onTick carries on from the same step and second.
        isPaused = false;
    }

    /**
     * fill the cells of the new row with the pegs
     * of a fixed demo order
     */

    private void fillCells(int arrayPos) {
        // Only the first row gets filled. With the eight header views it starts at child 9, while
        // the second row starts at 21, beyond the limit slotCount·2+7 = 17, so later rows stay
        // empty until the script fills them by taps.
        if(arrayPos > slotCount*2 + 7) {
            return;
        }

        ArrayList<Integer> ids = HintBoard.randomPermutation();

        ids.set(0, 3);
        ids.set(1, 1);
        ids.set(2, 0);
        ids.set(3, 4);
        ids.set(4, 2);

        // Only the first slotCount passes do anything. Each cell gets a peg drawable as image and
        // tag, and submitGuess later reads that tag. The fixed order 3,1,0,4,2 gives "31042".
        for (int i = 0; i < slotCount + 2; i++) {
            if (i < slotCount) {
                ids.set(i, pegIds.get(ids.get(i)));
                ((ImageView) animLayout.getChildAt(arrayPos)).setImageResource(ids.get(i));
                ((ImageView) animLayout.getChildAt(arrayPos)).setTag(ids.get(i));
                arrayPos++;
            }
        }

        for (int i = slotCount -1; i > -1; i--) {
            ids.remove(i);
        }
        ids.clear();
    }

    /**
     * Toggles bit 0 of optionFlags and moves every row to the spacing refreshBoard uses for the
     * new state. With bit 0 set, row k sits at (2k+4)·cellSize instead of (k+4)·cellSize. Nothing
     * happens while a flash runs (animStep > 0) or isRevealing is set.
     */
    private void flipBoard() {
        vibrateDevice();
        int iconIndex = 0;
        int maxCount = guessHistory.size();
        int usePadding;

        // usePadding 1 means the last row is the open one: slotCount+3 views and no hints, and the
        // +usePadding·iconIndex term makes up for its missing hint views. Once solvedAt is
        // positive there is no open row, so one row fewer is moved and no padding applies.
        if ((optionFlags >> 2 & 0x00000001) != 1 && solvedAt <= 0) {
            usePadding = 1;
        } else {
            maxCount += -1;
            usePadding = 0;
        }

        if (!isRevealing) {
            if (animStep <= 0) {
                isRevealing = true;
                animStep = 1;

                // decide on positive animation or negative
                final int reverse = ((optionFlags & 0x00000001) == 1)? -1 : 1;
                final int trimHist = ((optionFlags >> 2 & 0x00000001) == 0)? 1 : 0;
                // Adding +1 when bit 0 is clear and -1 when it is set toggles only that bit, with
                // no carry.
                optionFlags += reverse;

                // number of hints in use
                for (int i = 0; i < 4; i++) {
                    iconIndex += (maskBits >> i) & 1;
                }

                // Rows are counted back from the last child with a stride of slotCount + hints + 3
                // (12 here). Example with two submitted rows and 40 children: i = 1 starts at 40 −
                // 12 + 4 = 32, the open row, and moves 2 cells; i = 2 starts at 20 and moves 1
                // cell; the first row stays.
                for (int i = maxCount; i > 0; i--) {
                    for (int h = slotCount + iconIndex + 2 * trimHist - 1 + 1; h >= 0; h--) {

                        // The open row has only slotCount+3 views, so h is limited to slotCount+2
                        // there.
                        if (i != 1 || trimHist != 1 || solvedAt != 0 || h <= slotCount + 1 + 1) {
                            currentParams = (RelativeLayout.LayoutParams) animLayout.getChildAt(
                            animLayout.getChildCount()
                            - (slotCount + iconIndex + 2 * trimHist + 1) * i + usePadding * iconIndex + h)
                            .getLayoutParams();

                            currentParams.topMargin += (guessHistory.size() + usePadding - i) * cellSize * reverse;
                            animLayout.updateViewLayout(animLayout.getChildAt(animLayout.getChildCount()
                            - (slotCount + iconIndex + 2 * trimHist + 1) * i + usePadding * iconIndex + h), currentParams);
                        }
                    }
                }

                if ((optionFlags & 0x00000001) == 1) {
                    setSideVisibility(View.VISIBLE);
                } else {
                    setSideVisibility(View.INVISIBLE);
                }

                isRevealing = false;
                animStep = 0;

                // Flipping before a solve sets isGameOver, which suppresses the upload result
                // text.
                if (solvedAt == 0) {
                    isGameOver = true;
                }
            }
        }
    }

    /**
     * flash the first two hints of the first row
     */

    private boolean flashStartCells() {

        // hintStep above 0 means a blink is already running, so repeated calls during a step start
        // no second timer.
        if (hintStep > 0) {
            return false;
        }

        final int hideTime = 4600;
        final int showTime = 1000;

        // With five pegs, entries 7 and 8 of a view row are its third and fourth hint views: pegs
        // are 0..4 and hints 5..8. The first row must already be in guessViews.
        highlightedViews.add(guessViews.get(0).get(7));
        highlightedViews.add(guessViews.get(0).get(8));

        if (highlightedViews.size() > 0) {
            // Ticks at start and then about every second for 4.6 s, so about five times. Odd steps
            // show marker 8 and even steps show the image named by each view's tag; onFinish
            // restores the tag images and resets hintStep.
            blinkTimer = new CountDownTimer(hideTime, showTime) {

                @Override
                public void onFinish() {
                    for (int i = highlightedViews.size() -1; i > -1; i--) {
                        highlightedViews.get(i).setImageResource(
                        (int) highlightedViews.get(i).getTag());
                        highlightedViews.remove(i);
                    }
                    highlightedViews.clear();
                    hintStep = 0;
                    cancel();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    ++hintStep;

                    for (int i = 0; i < highlightedViews.size(); i++) {
                        switch(hintStep % 2) {
                            case 0: highlightedViews.get(i).setImageResource(
                                    (int) highlightedViews.get(i).getTag());
                                    break;
                            case 1: highlightedViews.get(i).setImageResource(
                                    markerIds.get(8));
                                    break;
                        }
                    }
                }
            };
            blinkTimer.start();
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param userView of triggered views onClick()
     */

    private void resetRow(View userView) {

        // Clears the slotCount peg cells of the last row, which sit just before its last two
        // children, to the empty image. The last child gets resultIds[10].
        vibrateDevice();

        if (guessHistory.size() > 0){
            // Marker 6 becomes the stone for totalShift, and any cell tagged with it counts as
            // empty in checkRowCombos and cycleCell.
            markerIds.set(6, stoneIds.get(totalShift));
        }

        for (int i = 0; i < slotCount; i++) {
            ((ImageView) animLayout.getChildAt(animLayout.getChildCount() - i - 3)).setImageResource
            (this.getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));

            ((ImageView) animLayout.getChildAt(animLayout.getChildCount() - i - 3)).setTag(
            markerIds.get(6));
        }

        ((ImageView) animLayout.getChildAt(animLayout.getChildCount()-1)).setImageResource
        (resultIds.get(10));

        ((ImageView) animLayout.getChildAt(animLayout.getChildCount()-1)).setTag(
        resultIds.get(10));
    }

    /**
     * get login data
     *
     * @param key of shared preference
     */

    private String getPref(String key) {

        // Uses the application's default shared preferences; a missing key yields an empty string.
        SharedPreferences sharedPreference =
        PreferenceManager.getDefaultSharedPreferences(JalralinDemos.this.getApplicationContext());
        return sharedPreference.getString(key,"");
    }

    /**
     * encode a query parameter value
     *
     * @param value parameter value
     */

    private static String encodeParam(String value) {
        // null passes through, and the caller's concatenation then writes the text "null".
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder writes spaces as '+', and these become %20. A '+' in the value is already
            // %2B and stays, so "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException uee) {
            return value;
        }
    }

    /**
     * read server response
     *
     * @param stream stream from input instance
     */

    private String readStream(InputStream stream) {
        // Joins all lines without their line breaks, so "ok\n" gives "ok" and a body of blank
        // lines gives "", which onPostExecute counts as success. The reader uses the platform
        // default charset, and after an IOException whatever was read is returned.
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        String response;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            while ((response = reader.readLine()) != null) {
                sb.append(response);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * submit the row on a button, otherwise
     * advance the tapped cell to the next peg
     *
     * @param cell of cell tapped
     */

    private void cycleCell(View cell) {
        // Tag marker 3 (a left row button or a secret cell) submits with isRevealing set, which
        // makes checkRowCombos also test the row against earlier rows. Tag marker 2 (a right
        // button) submits without that test.
        if (cell.getTag().equals(markerIds.get(3))) {
            vibrateDevice();
            isRevealing = true;
            submitGuess();
            isRevealing = false;
            return;
        } else if (cell.getTag().equals(markerIds.get(2))){
            vibrateDevice();
            submitGuess();
            return;
        }

        int nextPeg = 0;
        int pegIndex = 0;

        // Finds the tag among the pegs. The last peg wraps to index 0, and a tag that is no peg,
        // such as an empty cell, also starts at 0; for example l2 goes to l3 and l4 to l0.
        while(pegIndex < slotCount) {
            if (cell.getTag().equals(pegIds.get(pegIndex))) {
                if (pegIndex < slotCount -1) {
                    nextPeg = pegIndex + 1;
                }
                break;
            }
            pegIndex++;
        }

        // While a flash runs the tap is ignored; the peg search above has no effect.
        if (animStep != 0) {
            return;
        }
        ((ImageView) cell).setImageResource(pegIds.get(nextPeg));
        cell.setTag(pegIds.get(nextPeg));

        // After every change HintBoard gets the current shift, and once a row exists the result of
        // revealHiddenCells is kept in lastResult.
        HintBoard.setTotalShift(totalShift);

        if (guessHistory.size() > 0) {
            lastResult = HintBoard.revealHiddenCells(this, animLayout);
        }
    }

    /**
     * add a new row of empty cells and fill it
     */

    private void refreshBoard() {
        // Before the new row is added, the previous row's last cell, just before its hint views,
        // gets the stone for totalShift, which also becomes marker 6, the empty-cell tag.
        if (guessHistory.size() > 0) {
            byte knob = 0;
            for (int i = 0; i < 4; i++) {
                knob += (maskBits >> i) & 1;
            }
            markerIds.set(6, stoneIds.get(totalShift));

            ((ImageView) animLayout.getChildAt(animLayout.getChildCount() - knob-1)).setImageResource
            (markerIds.get(6));

            ((ImageView) animLayout.getChildAt(animLayout.getChildCount() - knob-1)).setTag
            (markerIds.get(6));
        }

        // Each row has slotCount+3 views: the left button (marker 3), slotCount empty cells, the
        // right button (marker 2, or marker 3 with the matching bit) and one more empty cell at
        // the end.
        for (int i = 0; i < slotCount+3; i++) {
            currentView = new ImageView(this);

            if (i == 0 || i == slotCount+1) {
                currentView.setImageResource(((i ==
                slotCount+1 && (optionFlags >> 1 & 0x00000001) == 0))?
                markerIds.get(2) : markerIds.get(3));

                currentView.setTag(((i ==
                slotCount+1 && (optionFlags >> 1 & 0x00000001) == 0))?
                markerIds.get(2) : markerIds.get(3));

            } else {
                currentView.setImageResource(this.getResources().
                getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
                currentView.setTag(markerIds.get(6));
            }

            currentParams = new RelativeLayout.LayoutParams(cellSize+1, cellSize+1);
            // Row k starts at x = screenSize/2 − (slotCount+3)·cellSize/2, for example 400 − 320 =
            // 80 with cellSize 80, and at y = (k+4)·cellSize, plus k cells when bit 0 is set.
            currentParams.leftMargin = screenSize/2 - (slotCount+2+1) * cellSize/2 + i * cellSize;
            currentParams.topMargin = cellSize*(guessHistory.size()+1) + cellSize*3;
            if ((optionFlags & 0x00000001) == 1) {
                currentParams.topMargin += guessHistory.size() * cellSize;
            }
            animLayout.addView(currentView, currentParams);
            currentParams = null;
        }

        // fill the new row with pegs
        final int pegc = animLayout.getChildCount() - slotCount - 2;
        fillCells(pegc);

        // the first row is submitted right away
        if (animLayout.getChildCount() < slotCount * 2 + 7) {
            // Only the first call, from onCreate, meets this test: 8 header views plus 8 row views
            // give 16 < 17. From the second row on the count is 28 or more, and the row waits for
            // taps.
            submitGuess();
        } else {
            HintBoard.setTotalShift(totalShift);
            if (guessHistory.size() > 0) {
                lastResult = HintBoard.revealHiddenCells(this, animLayout);
            }
        }
    }

    /**
     * flash hints of earlier rows that do not fit the marked row
     */

    private boolean highlightWrong(ArrayList<Integer> marked, int historyIndex) {
        // Tests the marked row against each of the first historyIndex rows. For every hint type
        // enabled in maskBits, the hint HintBoard computes for marked against that row must equal
        // the hint recorded for the row. Mismatching hint views are collected and blinked, and the
        // method returns true only when none mismatched.
        final int hideTime = 1400;
        final int showTime = 210;

        for (int i = 0; i < historyIndex; i++) {
            if ((maskBits & 1) == 1) {
                if (HintBoard.minOffsetHint(marked, guessHistory.get(i), this, externLayout) !=
                guessHistory.get(i).get(slotCount)) {
                    highlightedViews.add(guessViews.get(i).get(slotCount));
                }
            }
            if ((maskBits >> 1 & 1) == 1) {
                if (HintBoard.maxOffsetHint(marked, guessHistory.get(i), this, externLayout) !=
                guessHistory.get(i).get(slotCount+1)) {
                    highlightedViews.add(guessViews.get(i).get(slotCount+1));
                }
            }
            if ((maskBits >> 2 & 1) == 1) {
                if (HintBoard.adjacentPairHint(marked, guessHistory.get(i), this, externLayout) !=
                guessHistory.get(i).get(slotCount+2)) {
                    highlightedViews.add(guessViews.get(i).get(slotCount+2));
                }
            }
            if ((maskBits >> 3 & 1) == 1) {
                if (HintBoard.reversedPairHint(marked, guessHistory.get(i), this, externLayout) !=
                guessHistory.get(i).get(slotCount+3)) {
                    highlightedViews.add(guessViews.get(i).get(slotCount+3));
                }
            }
        }

        if (highlightedViews.size() > 0) {
            // Blinks for 1.4 s at 210 ms, counting in animStep, so cycleCell, flipBoard and
            // checkRowCombos wait until onFinish restores the tag images and resets it.
            blinkTimer = new CountDownTimer(hideTime, showTime) {

                @Override
                public void onFinish() {
                    for (int i = highlightedViews.size() -1; i > -1; i--) {
                        highlightedViews.get(i).setImageResource(
                        (int) highlightedViews.get(i).getTag());
                        highlightedViews.remove(i);
                    }
                    highlightedViews.clear();
                    animStep = 0;
                    cancel();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    ++animStep;

                    for (int i = 0; i < highlightedViews.size(); i++) {
                        switch(animStep % 2) {
                            case 0: highlightedViews.get(i).setImageResource(
                                    (int) highlightedViews.get(i).getTag());
                                    break;
                            case 1: highlightedViews.get(i).setImageResource(
                                    markerIds.get(8));
                                    break;
                        }
                    }
                }
            };
            blinkTimer.start();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets isGameOver, so an upload shows no success or failure text. Tag 0 or 2 switches to
     * marker 1 and any other tag to marker 0, so a marker-2 button becomes 1 and later taps
     * alternate between 0 and 1. Child 1 is set to match before toggleCellIcons runs.
     */
    private void showHint(View cell) {
        int endTurnId = 0;
        vibrateDevice();
        isGameOver = true;

        if (cell.getTag().equals(markerIds.get(2)) ||
        cell.getTag().equals(markerIds.get(0))){
            endTurnId = 1;
        }

        ((ImageView) cell).setImageResource(markerIds.get(endTurnId));
        cell.setTag(markerIds.get(endTurnId));

        ((ImageView) animLayout.getChildAt(1)).setImageResource(markerIds.get(endTurnId));
        animLayout.getChildAt(1).setTag(markerIds.get(endTurnId));

        HintBoard.toggleCellIcons(animLayout);
    }

    /**
     * check for duplicates and empty cells on submission
     */

    private boolean checkRowCombos(ArrayList<Integer> marked) {
        final int hideTime = 1400;
        final int showTime = 210;
        // singles counts the views added for duplicates. They come first in highlightedViews, so
        // indices below it are duplicates and the rest are empty cells.
        short singles = 0;
        int jobFromCycle;

        // Each pair i < j with the same non-empty peg adds both views, tagged with that peg. Three
        // equal pegs make three pairs, so a view can appear twice. Nothing is added while a flash
        // runs.
        for (int i = 0; i < slotCount-1; i = jobFromCycle) {
            jobFromCycle = i + 1;
            for (int j = jobFromCycle; j < slotCount; j++) {
                if (animStep != 0) {
                    break;
                }

                if (!marked.get(i).equals(markerIds.get(6)) &&
                 marked.get(i).equals(marked.get(j))) {
                    highlightedViews.add((ImageView) animLayout.getChildAt(
                    animLayout.getChildCount() - slotCount - 2 + i));

                    highlightedViews.get(highlightedViews.size()-1).setTag(
                    marked.get(i));

                    highlightedViews.add((ImageView) animLayout.getChildAt(
                    animLayout.getChildCount() - slotCount - 2 + j));

                    highlightedViews.get(highlightedViews.size()-1).setTag(
                    marked.get(j));
                    singles += 2;
                }
            }
        }

        for (int i = 0; i < slotCount; i++){
            // Empty cells are those tagged with marker 6; their tags are left unchanged.
            if (marked.get(i).equals(markerIds.get(6)) && animStep == 0) {
                highlightedViews.add((ImageView) animLayout.getChildAt(
                animLayout.getChildCount() - slotCount - 2 + i));
            }
        }

        if (highlightedViews.size() > 0) {
            // A submission during a running flash restores and drops the collected views, resets
            // animStep and rejects the row.
            if (animStep != 0) {
                for (int i = highlightedViews.size() -1; i > -1; i--) {
                    highlightedViews.get(i).setImageResource(
                    (int) highlightedViews.get(i).getTag());
                    highlightedViews.remove(i);
                }
                highlightedViews.clear();
                animStep = 0;
                return false;
            }

            final int endOfList = singles;
            // Odd ticks show marker 3 on every flagged view. Even ticks and onFinish show
            // duplicates with their peg and empty cells with the empty image.
            flashTimer = new CountDownTimer(hideTime, showTime) {

                @Override
                public void onFinish() {
                    for (int i = highlightedViews.size() -1; i > -1; i--) {
                        if (i < endOfList) {
                            highlightedViews.get(i).setImageResource(
                            (int) highlightedViews.get(i).getTag());
                        } else {
                            highlightedViews.get(i).setImageResource(
                            getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
                        }
                        highlightedViews.remove(i);
                    }
                    highlightedViews.clear();
                    animStep = 0;
                    cancel();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    ++animStep;

                    for (int i = 0; i < highlightedViews.size(); i++) {
                        switch(animStep % 2) {
                            case 0: if (i >= endOfList) {
                                    highlightedViews.get(i).setImageResource
                                    (getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
                                    } else {
                                    highlightedViews.get(i).setImageResource
                                    ((int) highlightedViews.get(i).getTag());
                                    }
                                    break;
                            case 1: highlightedViews.get(i).setImageResource
                                    (markerIds.get(3));
                                    break;
                        }
                    }
                }
            };
            flashTimer.start();
            return false;

        } else if ((optionFlags >> 1 & 0x00000001) == 1 || isRevealing) {
            // A row with no duplicates and no gaps is accepted, when isRevealing or the matching
            // bit is set, only if it fits every earlier row.
            return highlightWrong(marked, guessHistory.size());
        } else {
            return true;
        }
    }

    /**
     * vibrate shortly as tap feedback
     */

    private void vibrateDevice() {
        // An 80 ms vibration. API 26 and later take a VibrationEffect; older versions take the
        // duration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(80,VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(80);
        }
    }

    private void checkConnectionAndLoad(View connectCell) {
        vibrateDevice();
        // With isGameOver set, the looks text is shown in the failed color, and onPostExecute then
        // leaves it in place.
        if (isGameOver) {
            ((TextView) findViewById(R.id.durationText)).setText(R.string.looks);
            ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
        }

        // When offline, a dialog with msgfor appears and nothing is sent.
        if (!isOnline(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(JalralinDemos.this, R.style.AlertIssue);
            builder.setMessage(R.string.msgfor);
            builder.create().show();
        } else {
            new ServerRequestTask().execute();
        }

        findViewById(R.id.durationText).setOnClickListener(null);
    }

    private void setSideVisibility(int visibility) {
        // Leaves the first and the last child of externLayout untouched and passes the same
        // visibility to HintBoard.
        for (int i = 1; i < externLayout.getChildCount()-1; i++) {
            externLayout.getChildAt(i).setVisibility(visibility);
        }
        HintBoard.setVisibility(visibility);
    }

    private void submitGuess() {
        int k;
        ArrayList<Integer> marked = new ArrayList<>();

        // Reads the tags of the last row's peg cells, from childCount−slotCount−2 to childCount−3,
        // left to right.
        for (k = slotCount -1; k > -1; k--) {
            marked.add((Integer) ((ImageView) animLayout.getChildAt(animLayout.getChildCount() - k - 3)).
            getTag());
        }

        // Only a row with no duplicates and no gaps (and, when isRevealing is set, one that fits
        // the earlier rows) is stored.
        if (checkRowCombos(marked)) {

            guessViews.add(guessHistory.size(), new ArrayList<ImageView>());

            // k runs from slotCount down to -1. k = slotCount is the row's left button and k = -1
            // its right button, and both are hidden; the slotCount cells between them become this
            // row's view list. All of them lose their click listeners.
            for (k = slotCount; k > -2; k--) {

                animLayout.getChildAt(animLayout.getChildCount() - k - 3).setOnClickListener(null);

                if (k == slotCount || k == -1) {
                    animLayout.getChildAt(animLayout.getChildCount() - k - 3).setVisibility(View.INVISIBLE);
                } else {
                    guessViews.get(guessViews.size() - 1).
                    add((ImageView) animLayout.getChildAt(animLayout.getChildCount() - k - 3));
                }
            }

            // marked itself becomes the history row. The four hints computed against the secret
            // follow at indices slotCount to slotCount+3.
            guessHistory.add(guessHistory.size(), marked);
            guessHistory.get(guessHistory.size() - 1).add(
            HintBoard.minOffsetHint(marked, codeIds, this, externLayout));
            guessHistory.get(guessHistory.size() - 1).add(
            HintBoard.maxOffsetHint(marked, codeIds, this, externLayout));
            guessHistory.get(guessHistory.size() - 1).add(
            HintBoard.adjacentPairHint(marked, codeIds, this, externLayout));
            guessHistory.get(guessHistory.size() - 1).add(
            HintBoard.reversedPairHint(marked, codeIds, this, externLayout));

            // Hint views take the places of the two hidden buttons, two half-height views each.
            // Example with cellSize 80 and screenSize 800: hints 0 and 2 go to x = 80, hints 1 and
            // 3 to x = 80 + 6·80 = 560, and hints 2 and 3 sit half a cell lower.
            for (int i = 0; i < 4; i++) {
                currentView = new ImageView(this);
                currentView.setImageResource(colorSets.get(i).
                get(guessHistory.get(guessHistory.size() - 1).get(slotCount+i)));
                currentView.setTag(colorSets.get(i).
                get(guessHistory.get(guessHistory.size() - 1).get(slotCount + i)));

                // hints in two columns beside the row, two per line
                currentParams = new RelativeLayout.LayoutParams(cellSize+1, cellSize/2+1);
                currentParams.leftMargin = screenSize/2 - (slotCount+1) * cellSize/2
                                            - cellSize + i % 2 * (slotCount + 1) * cellSize;
                currentParams.topMargin = cellSize*(guessHistory.size()) + cellSize*3
                                            + i / 2 * cellSize/2;
                if ((optionFlags & 0x00000001) == 1) {
                    currentParams.topMargin += cellSize * (guessHistory.size() - 1);
                }

                // maskBits is 15, so every hint view is added, and the last child is the view just
                // created.
                if (((maskBits >> i) & 0x00000001) == 1) {
                    animLayout.addView(currentView, currentParams);
                }
                guessViews.get(guessViews.size() - 1).add((ImageView)
                animLayout.getChildAt(animLayout.getChildCount()-1));

                currentParams = null;
            }

            // Solved: flag 1 is appended, and solvedAt becomes -1 for the timer to replace with
            // the elapsed seconds. The header children lose their listeners.
            if (guessHistory.get(guessHistory.size() - 1).
            get(slotCount+2) == slotCount-1) {
                guessHistory.get(guessHistory.size() - 1).add(1);
                solvedAt = pendingDuration;

                // toggleCellIcons runs only when child 0 carries marker 0 or marker 2.
                if (!animLayout.getChildAt(0).getTag()
                .equals(markerIds.get(0)) &&
                !animLayout.getChildAt(0).getTag()
                .equals(markerIds.get(2))) {
                } else {
                    HintBoard.toggleCellIcons(animLayout);
                }

                for (k = 0; k < slotCount+2; k++) {
                    animLayout.getChildAt(k).setOnClickListener(null);
                }

                // knob counts the enabled hints. The view just before them is the row's last cell,
                // and it gets stoneIds[0].
                short knob = 0;
                for (int i = 0; i < 4; i++) {
                    knob += (maskBits >> i) & 1;
                }

                ((ImageView) animLayout.getChildAt(
                animLayout.getChildCount() - 1 - knob)).
                setImageResource(stoneIds.get(0));
                ((ImageView) animLayout.getChildAt(
                animLayout.getChildCount() - 1 - knob)).
                setTag(stoneIds.get(0));

            } else if((optionFlags >> 1 & 0x00000001) == 0 && !isRevealing) {
                // A plain submission is tested against all earlier rows. If any hint disagrees,
                // the row is dimmed to half opacity and flagged 0; otherwise it is flagged 1.
                // Either way a new row follows.
                if (!highlightWrong(marked, guessHistory.size() - 1)) {

                    // slotCount+4 views: the pegs and the four hint views.
                    for (int i = 0; i < slotCount+4; i++) {
                        guessViews.get(guessViews.size() - 1).get(i).setAlpha(0.5f);
                    }

                    for (int i = 0; i < 1; i++) {
                        guessHistory.get(guessHistory.size() - 1).add(0);
                    }
                } else {
                    guessHistory.get(guessHistory.size() - 1).add(1);
                }

                refreshBoard();

            } else {

                // A row submitted with isRevealing set already passed the earlier-row test in
                // checkRowCombos, so it is flagged 1.
                guessHistory.get(guessHistory.size() - 1).add(1);
                refreshBoard();
            }
        }
    }
}
