/*
 * Runs one round of a puzzle in which code distinct pegs must be put in the order of a hidden
 * permutation, with four hint values from HintBoard for each submitted row. onCreate parses the
 * settings string and builds the toggles, the hidden cells, the time text and the first row. Each
 * row then passes checkGuess and submitGuess, which store it in guessHistory, draw its hints and
 * call addInputRow until the adjacent-pair hint equals code - 1. With mode bit 2 set,
 * BoardLoadTask plays random rows off-screen instead. After a solve, tapping the time text checks
 * the credentials and, for some levels, a subscription before ResultUploadTask sends the round.
 */
package jalralin.hopades.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;
import app.trial.TrialChecker;
import app.trial.UpdateChecker;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JalralinGame extends AppCompatActivity {

    /**
     * Last elapsed-time text rendered by the timer; flashMessage puts it back between and after
     * message flashes, so it has to follow every change of the clock text.
     */
    final private StringBuffer timeText = new StringBuffer();
    /**
     * bits holds one flag per hint type: bit i enables hint i (0 min offset, 1 max offset, 2
     * adjacent pair, 3 reversed pair) both on screen and in highlightWrong. In mode, bit 0 selects
     * the spaced layout with HintBoard visible, bit 1 checks every guess against earlier hints
     * before accepting it, and bit 2 runs the automatic board. Both come from the settings string:
     * "40315" gives code 4, mode 3 and bits 15.
     */
    private byte bits, mode;
    /**
     * gameLayout keeps a fixed child order that submitGuess, addInputRow and shiftRowsUp address
     * by index: 0 and 1 are the toggles, 2..code+1 the hidden cells, code+2 the time text, and
     * then the rows. externLayout is handed to HintBoard and receives the thumb marker. saveView
     * and saveExtern are off-screen containers that BoardLoadTask fills and shiftRowsUp empties.
     */
    private RelativeLayout gameLayout, externLayout, saveView, saveExtern;
    /**
     * Scratch holders reused while views are built; myParams is set back to null after each
     * addView.
     */
    private ImageView tempImage;
    private RelativeLayout.LayoutParams myParams;

    /**
     * A new manager is made for each subscription check; the previous one is ended first, and the
     * current one is ended in onDestroy.
     */
    private BillingManager billingManager;

    private PurchaseDialog subFormat;

    /**
     * timer counts the elapsed seconds; flashTimer and blinkTimer drive the blinking started by
     * checkGuess and highlightWrong. All three are cancelled on back and on destroy.
     */
    private CountDownTimer timer, flashTimer, blinkTimer;
    /**
     * One-shot gates for the subscription flow. canCheck blocks a second check while one is
     * pending, and canSubmit lets the purchase listener act only once. flashMessage's onFinish
     * reopens both.
     */
    private boolean canSubmit = true, canCheck = true;
    /**
     * Counts flashMessage ticks; a non-zero value means a flash is running, so further flashes are
     * ignored.
     */
    private int ticker = 0;
    private final Point size = new Point();
    /**
     * Static, so it spans activity instances in the process. The first hint or toggle tap of a
     * game triggers the ranking update check and then sets it false; onDestroy sets it back to
     * true.
     */
    private static boolean showRanking = true;

    /**
     * Number of pegs per row, parsed from the first character of the settings string. It sizes
     * every row and locates the hint slots code..code+3 and the flag slot code+4 in each
     * guessHistory row.
     */
    private int code;

    /**
     * thumbCount becomes 1 once the thumb marker exists, so setHintVisibility skips it. animStep
     * is non-zero while a blink runs and blocks input. secondsElapsed starts at -1 so that the
     * first timer tick shows 0. solvedAt holds the second of the solve and stays 0 until then.
     */
    private int thumbCount, animStep, secondsElapsed = -1, solvedAt;
    /**
     * Set during a submission from a button tagged with symbols slot 3, which forces the
     * consistency check; shiftRowsUp also sets it while it moves views.
     */
    private boolean reverse = false;
    /**
     * achse is the cell size taken from HintBoard and balken the board width in pixels chosen in
     * onCreate; every margin is derived from these two.
     */
    private int achse, balken;
    /**
     * Index into the 44-entry smallIcons and rankIcons lists, set from outside through
     * setTotalShift, so it must stay within 0..43.
     */
    private static int totalShift;
    private static int lastResult;
    /**
     * Static credentials shared by all instances. onCreate loads them from preferences when both
     * are empty, and the upload gate compares them with the stored ones.
     */
    private static String userName, password;

    /**
     * stop ends the timer and the loader loop after a back press. waiting pauses the clock between
     * onPause and onResume. helpUsed is set by a toggle, by a layout switch before the solve or by
     * the spaced start mode, and it bars the score submission.
     */
    private boolean stop = false, waiting = false, helpUsed = false;
    /**
     * pegImages maps a peg index to its drawable id. secretIndices holds the secret as indices and
     * secret holds it as drawable ids. symbols holds nine control images, and slot 6 doubles as
     * the empty-cell tag. smallIcons and rankIcons hold 44 icons each, indexed by totalShift.
     */
    private ArrayList<Integer> pegImages = new ArrayList<>(),
            secretIndices = new ArrayList<>(),
            secret = new ArrayList<>(),
            symbols = new ArrayList<>(),
            smallIcons = new ArrayList<>(),
            rankIcons = new ArrayList<>();
    /**
     * Views that are currently blinking. checkGuess puts duplicate pegs first and empty pegs after
     * them. Both timers empty the list on finish, so a non-empty list means a blink is in
     * progress.
     */
    private final ArrayList<ImageView> highlightedViews = new ArrayList<>();
    /**
     * hintIcons holds 8 drawables per hint type, indexed by the hint value. Each guessHistory row
     * holds code peg ids, four hint values and a flag that is 0 when the guess contradicted
     * earlier hints and 1 otherwise.
     */
    private ArrayList<ArrayList<Integer>> hintIcons = new ArrayList<>(),
            guessHistory = new ArrayList<>();
    /**
     * One list per submitted row, in the same order as guessHistory: its code peg views followed
     * by its four hint views. Hint views whose bit is off are included even though they were never
     * added to the layout.
     */
    private ArrayList<ArrayList<ImageView>> guessViews = new ArrayList<>();
    /**
     * Clock sound played once per counted second; it is released on finish, on back and on
     * destroy.
     */
    private MediaPlayer tick = null;

    /**
     * Alternates the time text with the given message every 400 ms for 3.2 s. The first tick makes
     * ticker 1, which is odd, so the time shows first. onFinish restores the time text in white
     * and reopens canCheck and canSubmit, so a failed billing or upload step can be retried.
     */
    private void flashMessage(int resourceId) {
        // A flash that is already running wins; the new message is dropped.
        if (ticker > 0) {
            return;
        }

        new CountDownTimer(3200, 400) {
            public void onTick(long millisUntilFinished) {
                switch (++ticker % 2) {
                    case 0:
                        ((TextView) findViewById(R.id.durationText)).setText(resourceId);
                        ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                        break;
                    case 1:
                        ((TextView) findViewById(R.id.durationText)).setText(timeText);
                        ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.colorWhite));
                        break;
                }
            }

            public void onFinish() {
                ((TextView) findViewById(R.id.durationText)).setText(timeText);
                ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.colorWhite));

                ticker = 0;
                canCheck = true;
                canSubmit = true;
                cancel();
            }
        }.start();
    }

    /**
     * Places a square five cells wide, centred on the board and two cell heights below the top of
     * the last row, and sets thumbCount so that shiftRowsUp moves it and setHintVisibility skips
     * it. Example with achse 100, balken 1000 and three rows: left 500 - 250 + 8 = 258, top 400 +
     * 400 = 800, plus 300 in the spaced layout.
     */
    private void addThumbMarker() {
        thumbCount = 1;
        ImageView thumbImage = new ImageView(this);
        thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbupnew));

        myParams = new RelativeLayout.LayoutParams(achse * 5 + 1, achse * 5 + 1);
        myParams.leftMargin = balken / 2 - achse * 5 / 2 + 8;
        myParams.topMargin = (guessHistory.size() + 1) * achse + achse * 4;
        if ((mode & 1) == 1) {
            myParams.topMargin += guessHistory.size() * achse;
        }
        externLayout.addView(thumbImage, myParams);
        myParams = null;
    }

    /**
     * True only when an active network exists and reports itself connected; every upload path asks
     * this first.
     */
    private boolean isOnline(Activity context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Reads the pegs of the current input row from the last children of gameLayout and lets
     * checkGuess refuse the row. An accepted row is frozen and recorded with four hint values, and
     * the enabled hint icons are drawn over its side buttons. Then either the next input row is
     * appended or the solve is handled.
     */
    private void submitGuess() {
        ArrayList<Integer> guess = new ArrayList<Integer>();
        // The input row ends with its pegs at childCount - code - 2 .. childCount - 3, followed by
        // the right button and the result cell. i counts down so that guess comes out in
        // left-to-right order.
        for (int i = code - 1; i > -1; i--)
            guess.add((Integer) gameLayout.getChildAt(gameLayout.getChildCount() - i - 3).getTag());
        if (checkGuess(guess)) {
            guessViews.add(guessHistory.size(), new ArrayList<ImageView>());
            // j = code and j = -1 reach the left and right buttons, which are hidden; the other
            // indices collect the peg views. Listeners are removed from all of them, so the row
            // can no longer change.
            for (int j = code; j > -2; j--) {
                gameLayout.getChildAt(gameLayout.getChildCount() - j - 3).setOnClickListener(null);
                if (j == code || j == -1)
                    gameLayout.getChildAt(gameLayout.getChildCount() - j - 3).setVisibility(View.INVISIBLE);
                else
                    guessViews.get(guessViews.size() - 1).add((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - j - 3));
            }
            guessHistory.add(guessHistory.size(), guess);
            // The hint values go to slots code..code+3 in this order; highlightWrong and the icon
            // loop below rely on it.
            guessHistory.get(guessHistory.size() - 1).add(HintBoard.minOffsetHint(guess, secret, this, externLayout));
            guessHistory.get(guessHistory.size() - 1).add(HintBoard.maxOffsetHint(guess, secret, this, externLayout));
            guessHistory.get(guessHistory.size() - 1).add(HintBoard.adjacentPairHint(guess, secret, this, externLayout));
            guessHistory.get(guessHistory.size() - 1).add(HintBoard.reversedPairHint(guess, secret, this, externLayout));
            // All four hint views are built and stored in guessViews even when their bit is off,
            // which keeps every guessViews row at code + 4 entries.
            for (int i = 0; i < 4; i++) {
                tempImage = new ImageView(this);
                // The hint value picks one of the 8 icons of hint type i; the tag keeps that id so
                // a blink can restore it.
                tempImage.setImageResource(hintIcons.get(i).get(guessHistory.get(guessHistory.size() - 1).get(code + i)));
                tempImage.setTag(hintIcons.get(i).get(guessHistory.get(guessHistory.size() - 1).get(code + i)));

                myParams = new RelativeLayout.LayoutParams(achse + 1, achse / 2 + 1);
                // Even hints sit where the left button was, and odd ones code + 1 cells further
                // right, where the right button was; hints 2 and 3 take the lower half of the
                // cell. With code 4, achse 100 and balken 1000 the left edge is 500 - 250 - 100 =
                // 150, or 650 for odd hints.
                myParams.leftMargin = balken / 2 - achse * (code + 1) / 2 - achse + i % 2 * (code + 1) * achse;
                myParams.topMargin = guessHistory.size() * achse + achse * 3 + i / 2 * achse / 2;
                // The spaced layout adds one cell height per earlier row, matching addInputRow.
                if ((mode & 1) == 1) {
                    myParams.topMargin += (guessHistory.size() - 1) * achse;
                }
                if ((bits >> i & 1) == 1 ) {
                    gameLayout.addView(tempImage, myParams);
                }
                guessViews.get(guessViews.size() - 1).add(tempImage);
                myParams = null;
                tempImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The ranking update check is triggered only by the first tap that is
                        // about to show the hints.
                        if ((mode & 1) == 0) {
                            if (showRanking) {
                                UpdateChecker checker = new UpdateChecker();
                                checker.checkForUpdate(JalralinGame.this, "ranking");
                            }
                            showRanking = false;
                        }
                        shiftRowsUp();
                    }
                });
            }
            // Not solved: a row counts as solved only when its adjacent-pair hint equals code - 1,
            // for example 3 with four pegs.
            if (guessHistory.get(guessHistory.size() - 1).get(code + 2) != code - 1) {
                // In checking mode, or after a reverse submit, checkGuess has already run
                // highlightWrong, so the row is valid. Otherwise the check runs now against all
                // earlier rows. A contradiction still keeps the row, but its pegs and hints are
                // dimmed to half alpha and its flag is 0.
                if ((mode >> 1 & 1) == 1 || reverse || highlightWrong(guess, guessHistory.size() - 1))
                    guessHistory.get(guessHistory.size() - 1).add(1);
                else {
                    for (int j = 0; j < code + 4; j++)
                        guessViews.get(guessViews.size() - 1).get(j).setAlpha(0.5f);
                    guessHistory.get(guessHistory.size() - 1).add(0);
                }
                addInputRow();
                return;
            }
            // Solved: the row gets flag 1, and the second of the solve is frozen for both the
            // timer and the upload.
            guessHistory.get(guessHistory.size() - 1).add(1);
            solvedAt = secondsElapsed;
            if (((gameLayout.getChildAt(0).getTag()).equals(symbols.get(0)) || (gameLayout.getChildAt(0).getTag()).equals(symbols.get(2))))
                HintBoard.toggleCellIcons(gameLayout);
            // Children 0 .. code + 1, the toggles and the hidden cells, stop reacting once the
            // round is over.
            for (int i = 0; i < code + 2; i++)
                gameLayout.getChildAt(i).setOnClickListener(null);
            addThumbMarker();
            // hintCount is the number of set bits in bits, which equals the number of hint views
            // added after this row's result cell, so childCount - 1 - hintCount is that cell.
            short hintCount = 0;
            for (int m = 0; m < 4; m++)
                hintCount = (short) (hintCount + (bits >> m & 1));
            ((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - 1 - hintCount)).setImageResource(smallIcons.get(0));
            ((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - 1 - hintCount)).setTag(smallIcons.get(0));
            // Tapping the time text after the solve tries to submit the score. The checks run in
            // this order: no help used, a user name, a password, both equal to the stored ones,
            // and the data preference not X. Then levels other than 4 whose trials preference is 0
            // need an active subscription, and every other case uploads directly. Each failure
            // writes its message into the time text in the failure colour.
            findViewById(R.id.durationText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrateDevice();
                    if (helpUsed) {
                        ((TextView) findViewById(R.id.durationText)).setText(R.string.looks);
                        ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                    } else {
                        if (JalralinGame.userName == null || JalralinGame.userName.equals("")) {
                            ((TextView) findViewById(R.id.durationText)).setText(R.string.msgeit);
                            ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                        } else {
                            if (JalralinGame.password == null || JalralinGame.password.equals("")) {
                                ((TextView) findViewById(R.id.durationText)).setText(R.string.msgtwo);
                                ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                            } else {
                                if (JalralinGame.userName.equals(getPreference("user")) && JalralinGame.password.equals(getPreference("pass"))) {
                                    if (!getPreference("data").equals("X")) {
                                        if (code != 4 && getPreference("trials").equals("0")) {
                                            // canCheck stops repeated taps from opening several
                                            // billing flows; every exit path and flashMessage
                                            // reopen it.
                                            if (!canCheck)
                                                return;
                                            canCheck = false;

                                            // Any earlier billing connection and dialog are closed
                                            // before the new manager is made.
                                            if (billingManager != null)
                                                billingManager.endConnection();
                                            if (subFormat != null)
                                                subFormat.dismissDialog();

                                            // Purchases completed in the dialog arrive here;
                                            // canSubmit lets only the first callback act.
                                            billingManager = new BillingManager(JalralinGame.this, 9, new PurchasesUpdatedListener() {
                                                @Override
                                                public void onPurchasesUpdated(BillingResult result, List<Purchase> purchaseList) {
                                                    if (canSubmit) {
                                                        canSubmit = false;
                                                        canCheck = true;

                                                        // Response code 0 is the billing client's OK code.
                                                        // Each purchase stores its day number under its
                                                        // first product id; a purchase time of
                                                        // 1,641,600,000,000 ms becomes day 19,000. The local
                                                        // check below reads these values on later taps.
                                                        if (result.getResponseCode() == 0 && purchaseList != null && purchaseList.size() > 0) {

                                                            for (Purchase one : purchaseList) {
                                                                savePreference(one.getSkus().get(0), Long.toString(one.getPurchaseTime() / (24 * 60 * 60 * 1000)));
                                                            }

                                                            if (!isOnline(JalralinGame.this)) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(JalralinGame.this, R.style.AlertIssue);
                                                                builder.setMessage(R.string.msgfor);
                                                                builder.create().show();

                                                            } else {
                                                                // The result is uploaded first and the purchases
                                                                // acknowledged afterwards; when offline, neither
                                                                // happens.
                                                                new ResultUploadTask().execute();

                                                                for (Purchase one : purchaseList) {
                                                                    billingManager.acknowledgePurchase(one);

                                                                }
                                                            }

                                                        } else {
                                                            flashMessage(R.string.billing);
                                                        }
                                                    }
                                                }
                                            });

                                            // Fast path using stored day numbers: a plan counts as
                                            // active through its purchase day plus 92, 183 or 366
                                            // days, so a quartal bought on day 19,000 is valid
                                            // through day 19,092. Expired entries are removed, so
                                            // later taps go on to the billing queries.
                                            List<String> purchases = billingManager.getSkus("subs");
                                            int trial = 0;
                                            int timeSpan = 0;
                                            for (String one : purchases) {
                                                if (getPreference(one) != null && getPreference(one) != "") {
                                                    getPreference(one);

                                                    if (one.compareTo("quartal") == 0) {
                                                        timeSpan = 92;
                                                        trial = Integer.parseInt(getPreference(one));
                                                    } else if (one.compareTo("semester") == 0) {
                                                        timeSpan = 183;
                                                        trial = Integer.parseInt(getPreference(one));
                                                    } else if (one.compareTo("yearly") == 0) {
                                                        timeSpan = 366;
                                                        trial = Integer.parseInt(getPreference(one));
                                                    }
                                                    if (System.currentTimeMillis() / (24 * 60 * 60 * 1000) <= trial + timeSpan) {
                                                        canCheck = true;
                                                        if (!isOnline(JalralinGame.this)) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(JalralinGame.this, R.style.AlertIssue);
                                                            builder.setMessage(R.string.msgfor);
                                                            builder.create().show();

                                                        } else {
                                                            new ResultUploadTask().execute();
                                                        }
                                                        return;
                                                    } else {
                                                        removePreference(one);
                                                    }
                                                }
                                            }
                                            // Without a stored active plan, the billing client is
                                            // asked for product details and then for the purchase
                                            // history. An active history record is stored and
                                            // leads to the upload. Otherwise the cached trial
                                            // lists are tried, and only after that is the purchase
                                            // dialog shown.
                                            billingManager.querySkuDetailsAsync("subs", purchases, new SkuDetailsResponseListener() {
                                                @Override
                                                public void onSkuDetailsResponse(BillingResult result, final List<SkuDetails> list) {
                                                    if (result.getResponseCode() == 0 && list != null) {
                                                        billingManager.queryPurchaseHistory("subs", new PurchaseHistoryResponseListener() {
                                                            @Override
                                                            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> history) {
                                                                if (result.getResponseCode() == 0 && history != null) {
                                                                    long trial = 0;
                                                                    int timeSpan = 0;
                                                                    // Each record's purchase time is turned into a day
                                                                    // number the same way as above before it is compared
                                                                    // with today.
                                                                    for (PurchaseHistoryRecord one : history) {
                                                                        if (one.getSkus().get(0).compareTo("quartal") == 0) {
                                                                            timeSpan = 92;
                                                                            trial = one.getPurchaseTime() / (24 * 60 * 60 * 1000);
                                                                        }
                                                                        if (one.getSkus().get(0).compareTo("semester") == 0) {
                                                                            timeSpan = 183;
                                                                            trial = one.getPurchaseTime() / (24 * 60 * 60 * 1000);
                                                                        }
                                                                        if (one.getSkus().get(0).compareTo("yearly") == 0) {
                                                                            timeSpan = 366;
                                                                            trial = one.getPurchaseTime() / (24 * 60 * 60 * 1000);
                                                                        }


                                                                        if (System.currentTimeMillis() / (24 * 60 * 60 * 1000) <= trial + timeSpan) {
                                                                            savePreference(one.getSkus().get(0), Long.toString(trial));
                                                                            canCheck = true;
                                                                            if (!isOnline(JalralinGame.this)) {
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(JalralinGame.this, R.style.AlertIssue);
                                                                                builder.setMessage(R.string.msgfor);
                                                                                builder.create().show();

                                                                            } else {
                                                                                new ResultUploadTask().execute();
                                                                            }
                                                                            return;
                                                                        }
                                                                    }

                                                                    // Each cached entry holds a preference key at index
                                                                    // 0 and a plan name at index 1. The stored value is
                                                                    // read as milliseconds and turned into a day, and an
                                                                    // unknown plan name gets the 92-day span.
                                                                    List<ArrayList<String>> trials = TrialChecker.getCachedLists();

                                                                    for (ArrayList<String> one : trials) {

                                                                        if (!getPreference(one.get(0)).equals("")) {

                                                                            long time5 = Long.parseLong(getPreference(one.get(0))) / (24 * 60 * 60 * 1000);
                                                                            long handler;
                                                                            if (one.get(1).compareTo("quartal") == 0)
                                                                                handler = time5 + 92;
                                                                            else if (one.get(1).compareTo("semester") == 0)
                                                                                handler = time5 + 183;
                                                                            else if (one.get(1).compareTo("yearly") == 0)
                                                                                handler = time5 + 366;
                                                                            else
                                                                                handler = time5 + 92;


                                                                            if (notExpired(handler)) {

                                                                                canCheck = true;
                                                                                if (!isOnline(JalralinGame.this)) {
                                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(JalralinGame.this, R.style.AlertIssue);
                                                                                    builder.setMessage(R.string.msgfor);
                                                                                    builder.create().show();

                                                                                } else {
                                                                                    new ResultUploadTask().execute();
                                                                                }
                                                                                return;
                                                                            }
                                                                        }
                                                                    }


                                                                    // runOnUiThread posts the dialog creation to the
                                                                    // main thread when this listener runs elsewhere.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            subFormat = new PurchaseDialog(JalralinGame.this, billingManager, list, "subs");
                                                                        }
                                                                    });


                                                                    // canCheck is reopened so that a later tap can check
                                                                    // again after the dialog.
                                                                    canCheck = true;
                                                                } else {
                                                                    flashMessage(R.string.billing);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        flashMessage(R.string.billing);
                                                    }
                                                }
                                            });

                                        } else {
                                            // Level 4, and any trials value other than 0, skip the
                                            // subscription check and upload as soon as the device
                                            // is online.
                                            if (!isOnline(JalralinGame.this)) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(JalralinGame.this, R.style.AlertIssue);
                                                builder.setMessage(R.string.msgfor);
                                                builder.create().show();

                                            } else {
                                                new ResultUploadTask().execute();
                                            }
                                        }
                                    } else {
                                        ((TextView) findViewById(R.id.durationText)).setText(R.string.nosend);
                                        ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));

                                    }
                                } else {
                                    ((TextView) findViewById(R.id.durationText)).setText(R.string.msgnin);
                                    ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Compares today's day number since the epoch with the last valid day; the last day itself
     * still counts as valid.
     */
    private boolean notExpired(long one) {
        return System.currentTimeMillis() / (24 * 60 * 60 * 1000) <= one;
    }

    // Marks every hint of the earlier rows that the given guess would contradict and lets them blink.
    private boolean highlightWrong(ArrayList<Integer> guess, int historyIndex) {
        // For every row before historyIndex, each enabled hint is recomputed for guess against
        // that row's stored guess and compared with the value the row received; each mismatch adds
        // that row's hint view. The method returns true when nothing contradicts. submitGuess
        // passes size - 1 to skip the row it has just added, while checkGuess passes size to cover
        // all rows.
        for (int row = 0; row < historyIndex; row++) {
            if ((bits & 1) == 1)
                if (HintBoard.minOffsetHint(guess, guessHistory.get(row), this, externLayout) != guessHistory.get(row).get(code + 0))
                    highlightedViews.add(guessViews.get(row).get(code + 0));
            if ((bits >> 1 & 1) == 1)
                if (HintBoard.maxOffsetHint(guess, guessHistory.get(row), this, externLayout) != guessHistory.get(row).get(code + 1))
                    highlightedViews.add(guessViews.get(row).get(code + 1));
            if ((bits >> 2 & 1) == 1)
                if (HintBoard.adjacentPairHint(guess, guessHistory.get(row), this, externLayout) != guessHistory.get(row).get(code + 2))
                    highlightedViews.add(guessViews.get(row).get(code + 2));
            if ((bits >> 3 & 1) == 1)
                if (HintBoard.reversedPairHint(guess, guessHistory.get(row), this, externLayout) != guessHistory.get(row).get(code + 3))
                    highlightedViews.add(guessViews.get(row).get(code + 3));
        }
        if (highlightedViews.size() > 0) {
            // Blinks for 2 s in 300 ms steps, showing symbols slot 8 on odd steps and each view's
            // own tag on even steps. onFinish restores every view, empties the list and resets
            // animStep, so input is accepted again.
            blinkTimer = new CountDownTimer(2000, 300) {
                public void onTick(long millisUntilFinished) {
                    animStep++;
                    for (int i = 0; i < highlightedViews.size(); i++) {
                        switch (animStep % 2) {
                            case 0:
                                highlightedViews.get(i).setImageResource((Integer) highlightedViews.get(i).getTag());
                                break;
                            case 1:
                                highlightedViews.get(i).setImageResource(symbols.get(8));
                                break;
                        }
                    }
                }

                public void onFinish() {
                    for (int i = highlightedViews.size() - 1; i > -1; i--) {
                        highlightedViews.get(i).setImageResource((Integer) highlightedViews.get(i).getTag());
                        highlightedViews.remove(i);
                    }
                    highlightedViews.clear();
                    animStep = 0;
                    cancel();
                }
            };
            blinkTimer.start();

            // false tells the caller that the guess contradicts earlier hints.
            return false;
        }
        return true;
    }

    /**
     * Compares the first code entries of an index permutation with secretIndices; fillCells uses
     * it so that the answer is never prefilled.
     */
    private boolean isSecret(ArrayList<Integer> one) {
        for (int i = 0; i < code; i++) {
            if (one.get(i) != secretIndices.get(i)) {
                return false;
            }
        }
        return true;
    }


    public static String getPassword() {
        return password;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * Removes one key and writes synchronously with commit, so the next getPreference already sees
     * the change.
     */
    private void removePreference(String name) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(JalralinGame.this.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(name);
        editor.commit();
    }

    /**
     * Used by the automatic board. Draws a random permutation, maps it to peg ids and appends it
     * with its hints and flag 1 unless it is rejected. Returns true only when the draw equals the
     * secret, and the secret itself is never rejected.
     */
    private boolean addRandomGuess() {
        ArrayList<Integer> guess = HintBoard.randomPermutation();
        boolean cond = true;

        for (int i = 0; i < code; i++) {
            guess.set(i, pegImages.get(guess.get(i)));
            if (!guess.get(i).equals(secret.get(i)))
                cond = false;
        }
        // A draw that is not the secret is dropped when HintBoard.matchesRow reports it for an
        // earlier row or validateGuess fails. Both checks run only once a row exists, so the first
        // draw is always kept.
        if (!cond)
            for (int row = 0; row < guessHistory.size(); row++)
                if (HintBoard.matchesRow(guess, row) || !HintBoard.validateGuess(guess, this, gameLayout)) {
                    for (int j = code - 1; j > -1; j--)
                        guess.remove(j);
                    guess.clear();
                    return false;
                }
        guessHistory.add(guessHistory.size(), guess);

        guessHistory.get(guessHistory.size() - 1).add(HintBoard.minOffsetHint(guess, secret, this, saveExtern));
        guessHistory.get(guessHistory.size() - 1).add(HintBoard.maxOffsetHint(guess, secret, this, saveExtern));
        guessHistory.get(guessHistory.size() - 1).add(HintBoard.adjacentPairHint(guess, secret, this, saveExtern));
        guessHistory.get(guessHistory.size() - 1).add(HintBoard.reversedPairHint(guess, secret, this, saveExtern));
        guessHistory.get(guessHistory.size() - 1).add(1);
        return cond;
    }

    /**
     * Prefills the input row whose first peg is child start with a random permutation other than
     * the secret. The bound skips every later row once hints are shown: with code 4 the first row
     * starts at child 8 and the second at 15 + k for k enabled hints, so the second row is
     * prefilled only when k is 0.
     */
    private void fillCells(int start) {
        if (start > code * 2 + 7) {
            return;
        }
        ArrayList<Integer> guess;
        while (isSecret(guess = HintBoard.randomPermutation())) ;
        for (int i = 0; i < code; i++) {
            guess.set(i, pegImages.get(guess.get(i)));
            ((ImageView) gameLayout.getChildAt(start + i)).setImageResource(guess.get(i));
            ((ImageView) gameLayout.getChildAt(start + i)).setTag(guess.get(i));
        }
        for (int j = code - 1; j > -1; j--)
            guess.remove(j);
        guess.clear();
    }

    /**
     * Appends an input row of code + 3 children: left button, code pegs, right button and result
     * cell. Before that, the previous row's result cell gets smallIcons[totalShift], and that
     * value also becomes the empty-cell tag in symbols slot 6. The very first row is prefilled and
     * submitted at once, so hints are on the board from the start.
     */
    private void addInputRow() {
        if (guessHistory.size() > 0) {
            short hintCount = 0;
            for (int i = 0; i < 4; i++)
                hintCount = (short) (hintCount + (bits >> i & 1));
            symbols.set(6, smallIcons.get(totalShift));
            ((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - hintCount - 1)).setImageResource(symbols.get(6));
            ((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - hintCount - 1)).setTag(symbols.get(6));
        }
        for (int cell = 0; cell < code + 3; cell++) {
            tempImage = new ImageView(this);
            // The right button submits normally with slot 2 unless mode bit 1 is set. The left
            // button, and in checking mode both buttons, carry slot 3 and submit in reverse.
            if (cell == 0 || cell == code + 1) {
                if (cell == code + 1 && (mode >> 1 & 1) == 0) {
                    tempImage.setImageResource(symbols.get(2));
                    tempImage.setTag(symbols.get(2));
                } else {
                    tempImage.setImageResource(symbols.get(3));
                    tempImage.setTag(symbols.get(3));

                }
            } else {
                // Pegs and the result cell start blank but are tagged with the empty-cell value,
                // which is what checkGuess looks for.
                tempImage.setImageResource(getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
                tempImage.setTag(symbols.get(6));
            }
            final int fieldTag = cell;
            // The result cell, the last of the row, gets no listener.
            if (cell < code + 2) {
                tempImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fieldTag == 0 || fieldTag == code + 1) {
                            vibrateDevice();
                        }
                        // The tag decides the action: slot 3 submits with reverse set for the
                        // duration of submitGuess, slot 2 submits normally, and any other tag is a
                        // peg to advance.
                        if ((view.getTag()).equals(symbols.get(3))) {
                            reverse = true;
                            submitGuess();
                            reverse = false;
                        } else if ((view.getTag()).equals(symbols.get(2))) {
                            submitGuess();
                        } else {
                            int next = 0;

                            // Advances to the next peg image and wraps after the last one; a blank
                            // cell, whose tag matches no peg, becomes peg 0. With code 4, peg 3
                            // turns into peg 0 and peg 1 into peg 2.
                            for (int k = 0; k < code; k++) {
                                if ((view.getTag()).equals(pegImages.get(k))) {
                                    if (k < code - 1)
                                        next = k + 1;
                                    break;
                                }
                            }
                            if (animStep != 0)
                                return;
                            ((ImageView) view).setImageResource(pegImages.get(next));
                            view.setTag(pegImages.get(next));
                            HintBoard.setTotalShift(totalShift);
                            if (guessHistory.size() > 0)
                                lastResult = HintBoard.revealHiddenCells(JalralinGame.this, gameLayout);
                        }
                    }

                });
            }

            myParams = new RelativeLayout.LayoutParams(achse + 1, achse + 1);
            // Cell x sits at balken/2 - achse*(code+3)/2 + achse*x. With code 4, achse 100 and
            // balken 1000 that is 150 for the left button, 250..550 for the pegs, and 650 and 750
            // for the right button and the result cell.
            myParams.leftMargin = balken / 2 - achse * (code + 2 + 1) / 2 + achse * cell;
            // The row after n submitted rows sits at (n + 4) * achse, plus n * achse in the spaced
            // layout.
            myParams.topMargin = achse * (guessHistory.size() + 1) + achse * 3;
            if ((mode & 1) == 1) {
                myParams.topMargin += guessHistory.size() * achse;
            }
            gameLayout.addView(tempImage, myParams);
            myParams = null;
        }


        // childCount - code - 2 is the first peg of the row just added.
        fillCells(gameLayout.getChildCount() - code - 2);

        // Only the first row leaves fewer than 2 * code + 7 children (exactly 2 * code + 6), so
        // only that row is submitted here.
        if (gameLayout.getChildCount() < code * 2 + 7) {
            submitGuess();
        } else {
            HintBoard.setTotalShift(totalShift);
            if (guessHistory.size() > 0) {
                lastResult = HintBoard.revealHiddenCells(this, gameLayout);
            }

        }
    }

    /**
     * A missing key reads as the empty string.
     */
    private String getPreference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(key, "");
    }

    /**
     * Joins all lines without separators; an IOException is printed and whatever was read so far
     * is returned.
     */
    private String readStream(InputStream stream) {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    /**
     * Percent-encodes a query value as UTF-8 and turns the form encoder's + for a space into %20;
     * null becomes the text null.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    /**
     * Stores a string and writes it synchronously; the upload task also calls this from its
     * background thread.
     */
    private void savePreference(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(JalralinGame.this.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Static setter for the shared icon index; a value outside 0..43 makes the next marking of a
     * result cell throw.
     */
    public static void setTotalShift(int shift) {
        totalShift = shift;
    }


    public static void setPassword(String password) {
        JalralinGame.password = password;
    }


    public static void setUserName(String userName) {
        JalralinGame.userName = userName;
    }

    /**
     * Toggles every externLayout child after the first two, except the thumb marker at the end,
     * and then tells HintBoard the same visibility.
     */
    private void setHintVisibility(int visibility) {
        for (int i = 2; i < externLayout.getChildCount() - thumbCount; i++) {
            externLayout.getChildAt(i).setVisibility(visibility);
        }
        HintBoard.setVisibility(visibility);
    }


    /**
     * Switches between the compact and the spaced layout when a hint is tapped. In the automatic
     * mode the first call moves all off-screen views into the real layouts with their parameters.
     * It then flips mode bit 0, moves each row down or up by as many cells as there are rows above
     * it, shows or hides the hint views, and moves the thumb marker by the full row count.
     */
    private void shiftRowsUp() {

        vibrateDevice();

        if (saveView != null) {

            while (saveView.getChildCount() > 0) {
                View child = saveView.getChildAt(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                saveView.removeView(child);
                gameLayout.addView(child, params);
            }
            saveView = null;

            while (saveExtern.getChildCount() > 0) {
                View child = saveExtern.getChildAt(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                saveExtern.removeView(child);
                externLayout.addView(child, params);
            }
            saveExtern = null;
        }

        // extraRow is 1 while an unsubmitted input row sits at the bottom, which is the case in
        // the normal mode before a solve, and that row counts as one more row. When extraRow is 0,
        // the loop starts one row lower.
        int index = guessHistory.size();
        int extraRow;
        if (((mode >> 2 & 1) != 1) && (solvedAt <= 0)) {
            extraRow = 1;
        } else {
            extraRow = 0;
            index--;
        }
        // reverse and animStep act as a lock, so a submit, a blink or a second tap cannot
        // interleave with the move.
        if (!this.reverse && animStep <= 0) {
            reverse = true;
            animStep = 1;
            // differ is -1 when the spaced layout is on, so adding it to mode clears bit 0;
            // otherwise it is +1 and sets bit 0. The higher bits stay untouched. min is 1 in the
            // normal mode, where each row also carries two buttons.
            int differ = ((mode & 1) == 1) ? -1 : 1;
            int min = ((mode >> 2 & 1) == 0) ? 1 : 0;
            mode += differ;

            // k counts the enabled hints, which is the number of views each submitted row carries
            // after its result cell.
            int k = 0;
            for (int i = 0; i < 4; i++) {
                k += (bits >> i & 1);
            }

            // Rows are walked from the bottom; a submitted row has code + k + 2*min + 1 children,
            // and the input row has k fewer, so extraRow * k corrects every start index. Example
            // with code 4, all hints, two submitted rows and an input row: 36 children and rows of
            // 11, giving starts 36 - 22 + 4 = 18 and 36 - 11 + 4 = 29. The i2 bound cuts the input
            // row to its 7 children; it moves 2 cells, the row above it 1 cell, and the first row
            // not at all.
            for (int i = index; i > 0; i--) {
                for (int i2 = code + k + min * 2 - 1 + 1; i2 >= 0; i2--) {
                    if (i != 1 || min != 1 || solvedAt != 0 || i2 <= code + 1 + 1) {
                        myParams = (RelativeLayout.LayoutParams) gameLayout.getChildAt(gameLayout.getChildCount() - (code + k + min * 2 + 1) * i + extraRow * k + i2).getLayoutParams();
                        myParams.topMargin += differ * ((guessHistory.size() - i + extraRow) * achse);
                        gameLayout.updateViewLayout(gameLayout.getChildAt(gameLayout.getChildCount() - (code + k + min * 2 + 1) * i + extraRow * k + i2), myParams);
                    }
                }
            }

            switch (this.mode & 1) {
                case 0:
                    setHintVisibility((View.INVISIBLE));
                    break;
                case 1:
                    setHintVisibility((View.VISIBLE));
                    break;
            }
            reverse = false;
            animStep = 0;
            // Any layout switch before the solve sets helpUsed, which bars the submission.
            if (solvedAt == 0)
                helpUsed = true;
            // The thumb marker is the last child of externLayout and moves by the full number of
            // rows.
            if (thumbCount > 0) {
                myParams = (RelativeLayout.LayoutParams) externLayout.getChildAt(externLayout.getChildCount() - 1).getLayoutParams();

                myParams.topMargin += (guessHistory.size() + extraRow) * (achse * differ);
                externLayout.updateViewLayout(externLayout.getChildAt(externLayout.getChildCount() - 1), myParams);
            }

        }
    }

    // Lets repeated and empty pegs of the guess blink; only a guess without them is accepted.
    private boolean checkGuess(ArrayList<Integer> guess) {
        // Duplicates are collected first: each pair adds both of its views, retagged with their
        // own peg, so index counts the leading entries that restore a peg after blinking. Empty
        // pegs follow and restore the blank image. A peg present three times adds its views once
        // per pair. While a blink runs nothing is added, but the list is non-empty, so the guess
        // is refused.
        int index = 0;
        for (int j = 0; j < code - 1; j++) {
            for (int k = j + 1; k < code; k++) {
                if (animStep == 0 && !(guess.get(j)).equals(symbols.get(6)) && (guess.get(j)).equals(guess.get(k))) {
                    highlightedViews.add((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - code - 2 + j));
                    highlightedViews.get(highlightedViews.size() - 1).setTag(guess.get(j));
                    highlightedViews.add((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - code - 2 + k));
                    highlightedViews.get(highlightedViews.size() - 1).setTag(guess.get(k));
                    index += 2;
                }
            }
        }
        for (int i = 0; i < code; i++) {
            if ((guess.get(i)).equals(symbols.get(6)) && animStep == 0) {
                highlightedViews.add((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - code - 2 + i));
            }
        }
        if (highlightedViews.size() > 0) {
            if (animStep != 0)
                return false;
            final int finalIndex = index;
            // Blinks for 2 s in 300 ms steps, showing symbols slot 3 on odd steps.
            flashTimer = new CountDownTimer(2000, 300) {
                public void onTick(long millisUntilFinished) {
                    animStep++;
                    for (int i = 0; i < highlightedViews.size(); i++) {
                        switch (animStep % 2) {
                            case 0:
                                if (i < finalIndex)
                                    highlightedViews.get(i).setImageResource((Integer) highlightedViews.get(i).getTag());
                                else
                                    highlightedViews.get(i).setImageResource(getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
                                break;
                            case 1:
                                highlightedViews.get(i).setImageResource(symbols.get(3));
                                break;
                        }
                    }
                }

                public void onFinish() {
                    for (int i = highlightedViews.size() - 1; i > -1; i--) {
                        if (i < finalIndex)
                            highlightedViews.get(i).setImageResource((Integer) highlightedViews.get(i).getTag());
                        else
                            highlightedViews.get(i).setImageResource(getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));

                        highlightedViews.remove(i);
                    }
                    highlightedViews.clear();
                    animStep = 0;
                    cancel();
                }
            };
            flashTimer.start();

            return false;
        }
        // In checking mode, or on a reverse submit, a guess that contradicts earlier hints is
        // refused here; otherwise submitGuess checks after storing it.
        if (((mode >> 1 & 1) == 1) || reverse)
            return highlightWrong(guess, guessHistory.size());
        return true;

    }


    /**
     * Vibrates for 80 ms, using the one-shot effect API from API level O on and the older call
     * below it.
     */
    private void vibrateDevice() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(80);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stop ends the timer at its next tick and ends the loader loop. In the automatic mode,
        // while the progress bar shows, the lists are left intact because the loader thread still
        // reads them.
        stop = true;
        if ((mode >> 2 & 1) == 1)
            if (findViewById(R.id.progressBar).isShown())
                return;
        // Empties and drops every list. The fixed counts of 44 and 8 must match the sizes built in
        // onCreate, or remove throws. The timer's null check on guessHistory covers the state left
        // behind.
        for (int cx = code - 1; cx > -1; cx--) {
            pegImages.remove(cx);
        }
        pegImages.clear();
        pegImages = null;
        for (int cx = code - 1; cx > -1; cx--) {
            secret.remove(cx);
        }
        secret.clear();
        secret = null;
        for (int cx = 3; cx > -1; cx--) {
            symbols.remove(cx);
        }
        symbols.clear();
        symbols = null;
        for (int cx = 43; cx > -1; cx--) {
            smallIcons.remove(cx);
        }
        smallIcons.clear();
        smallIcons = null;
        for (int cx = 43; cx > -1; cx--) {
            rankIcons.remove(cx);
        }
        rankIcons.clear();
        rankIcons = null;
        for (int cx = hintIcons.size() - 1; cx > -1; cx--) {
            for (int cy = 7; cy > -1; cy--)
                hintIcons.get(cx).remove(cy);
            hintIcons.set(cx, null);
        }
        hintIcons = null;
        for (int cx = guessHistory.size() - 1; cx > -1; cx--) {
            for (int cy = code + 3; cy > -1; cy--)
                guessHistory.get(cx).remove(cy);
            guessHistory.set(cx, null);
        }
        guessHistory = null;
        for (int cx = guessViews.size() - 1; cx > -1; cx--) {
            for (int cy = code + 3; cy > -1; cy--)
                guessViews.get(cx).remove(cy);
            guessViews.set(cx, null);
        }
        guessViews = null;
        secretIndices = null;
        secret = null;

        // Releases the clock sound and stops all three timers.
        if ((tick != null))
            tick.release();
        if (timer != null)
            timer.cancel();
        if (flashTimer != null)
            flashTimer.cancel();
        if (blinkTimer != null)
            blinkTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalralin_game);

        // On days whose number since the epoch is a multiple of 7, the cached subscription days
        // are dropped, so the next submission asks the billing client again.
        if ((int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000)) % 7 == 0) {
            removePreference("quartal");
            removePreference("semester");
            removePreference("yearly");
        }
        canSubmit = true;
        canCheck = true;

        // Stored credentials are loaded only when both static values are empty.
        if (userName == null || userName.equals("")) {
            if (password == null || password.equals("")) {
                userName = getPreference("user");
                password = getPreference("pass");
            }
        }
        achse = HintBoard.getCellSize();

        if ((mode >> 2 & 1) == 0) {
            tick = MediaPlayer.create(this, R.raw.clocktick);
            tick.setVolume(0.02f, 0.02f);
        }
        // These lists are handed to HintBoard while they are still empty; they are filled further
        // down.
        HintBoard.setSymbols(symbols);
        HintBoard.setIconTable(hintIcons);
        HintBoard.setHistory(guessHistory);
        HintBoard.setCellTags(rankIcons);
        // Without extras, or without a values string, the board stays empty. Only
        // NullPointerException is caught, so a malformed number still throws.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // The values string is read as character 0 for the peg count, characters 1-2 for the mode
        // and characters 3-4 for the hint bits. "50615" gives code 5, mode 6 (bit 1 checking, bit
        // 2 automatic) and bits 15 (all hints).
        String value = extras.getString("values");

        try {
            mode = (byte) Integer.parseInt(value.substring(1, 3));
            // A game that starts in the spaced layout skips the ranking check and gets helpUsed
            // set below, so it can never submit.
            if ((mode & 1) == 1) {
                showRanking = false;
            }
            bits = (byte) Integer.parseInt(value.substring(3, 5));

            HintBoard.setPegCount(code = Integer.parseInt(value.substring(0, 1)));
            HintBoard.setMode(mode);
            HintBoard.setHintFlags(bits);
        } catch (NullPointerException ex) {
            return;
        }


        // Peg drawables are looked up by name with indices 0..code-1; hint icons are looked up by
        // hint number 1-4 and value 0-7.
        for (int i = 0; i < code; i++) {
            pegImages.add(i, getResources().getIdentifier("jalralin.hopades.com:drawable/l" + i, null, null));

        }
        for (int i = 0; i < 4; i++) {
            hintIcons.add(i, new ArrayList<Integer>());
            for (int j = 0; j < 8; j++) {
                hintIcons.get(i).add(getResources().getIdentifier("jalralin.hopades.com:drawable/h" + (i + 1) + j, null, null));

            }
        }
        // secretIndices keeps the drawn peg indices for isSecret, while secret holds the matching
        // drawable ids used in comparisons and in the upload.
        secret = HintBoard.randomPermutation();
        for (int i = 0; i < code; i++) {
            secretIndices.add(secret.get(i));
            secret.set(i, pegImages.get(secret.get(i)));
        }
        HintBoard.setSecret(secret);

        externLayout = findViewById(R.id.externGame);

        switch (this.mode & 1) {
            case 0:
                HintBoard.setVisibility(View.INVISIBLE);

                break;
            case 1:

                HintBoard.setVisibility(View.VISIBLE);
                helpUsed = true;

                break;
        }

        gameLayout = findViewById(R.id.relativeGame);
        getWindowManager().getDefaultDisplay().getSize(size);
        HintBoard.setDisplaySize(size);
        // balken is the shorter screen side. If code + 3 cells do not fit in it, the activity
        // turns landscape and uses the longer side instead. Example: code 6 with achse 120 needs
        // 1080 px, which fits a 1080-wide portrait screen exactly.
        balken = (size.x < size.y) ? size.x : size.y;

        if (balken < (code + 3) * achse) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            balken = ((size.x > size.y) ? size.x : size.y);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        HintBoard.setBoardWidth(balken);

        // 44 small icons and 44 rank icons, both addressed by totalShift.
        for (int ix = 0; ix < 44; ix++) {
            smallIcons.add(ix, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_s" + ix, null, null));
        }
        for (int ix = 0; ix < 44; ix++) {
            rankIcons.add(ix, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_r" + ix, null, null));
        }
        // Slots 0-3 come first because the toggles built at point 3 already use slot 2. Slots 4-8
        // are added after the timer setup but before any row is built.
        for (int point = 0; point < 4; point++) {
            symbols.add(point, getResources().getIdentifier("jalralin.hopades.com:drawable/q" + (point + 1), null, null));
            // Children 0 and 1 are the toggles left and right of the hidden cells. Each tap
            // switches both to slot 1 when the tapped one shows slot 0 or 2, and to slot 0
            // otherwise. It also sets helpUsed and calls HintBoard.toggleCellIcons with the board.
            // In the automatic mode the toggles get no listeners.
            if (point == 3) {
                tempImage = new ImageView(this);
                tempImage.setImageResource(symbols.get(2));
                tempImage.setTag(symbols.get(2));

                if ((mode >> 2 & 1) == 0)
                    tempImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vibrateDevice();

                            if (showRanking) {
                                UpdateChecker checker = new UpdateChecker();
                                checker.checkForUpdate(JalralinGame.this, "ranking");
                            }
                            showRanking = false;

                            helpUsed = true;
                            if ((view.getTag()).equals(symbols.get(2)) || (view.getTag()).equals(symbols.get(0))) {
                                ((ImageView) view).setImageResource(symbols.get(1));
                                view.setTag(symbols.get(1));
                                ((ImageView) gameLayout.getChildAt(1)).setImageResource(symbols.get(1));
                                gameLayout.getChildAt(1).setTag(symbols.get(1));

                            } else {
                                ((ImageView) view).setImageResource(symbols.get(0));
                                view.setTag(symbols.get(0));
                                ((ImageView) gameLayout.getChildAt(1)).setImageResource(symbols.get(0));
                                gameLayout.getChildAt(1).setTag(symbols.get(0));
                            }
                            HintBoard.toggleCellIcons(gameLayout);
                        }
                    });
                myParams = new RelativeLayout.LayoutParams(achse + 1, achse + 1);
                // The left toggle sits one cell left of the hidden cells: with code 4, achse 100
                // and balken 1000 that is 500 - 250 - 100 = 150.
                myParams.leftMargin = balken / 2 - achse * (code + 1) / 2 - achse;

                myParams.topMargin = achse;
                gameLayout.addView(tempImage, myParams);

                myParams = null;
                tempImage = new ImageView(this);
                tempImage.setImageResource(symbols.get(2));
                tempImage.setTag(symbols.get(2));
                if ((mode >> 2 & 1) == 0)
                    tempImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vibrateDevice();
                            if (showRanking) {
                                UpdateChecker checker = new UpdateChecker();
                                checker.checkForUpdate(JalralinGame.this, "ranking");
                            }
                            showRanking = false;

                            helpUsed = true;
                            if ((view.getTag()).equals(symbols.get(2)) || (view.getTag()).equals(symbols.get(0))) {
                                ((ImageView) view).setImageResource(symbols.get(1));
                                view.setTag(symbols.get(1));
                                ((ImageView) gameLayout.getChildAt(0)).setImageResource(symbols.get(1));
                                gameLayout.getChildAt(0).setTag(symbols.get(1));

                            } else {
                                ((ImageView) view).setImageResource(symbols.get(0));
                                view.setTag(symbols.get(0));
                                ((ImageView) gameLayout.getChildAt(0)).setImageResource(symbols.get(0));
                                gameLayout.getChildAt(0).setTag(symbols.get(0));
                            }
                            HintBoard.toggleCellIcons(gameLayout);
                        }
                    });
                myParams = new RelativeLayout.LayoutParams(achse + 1, achse + 1);
                // The right toggle sits just after the last hidden cell: 500 + 150 = 650 in the
                // same example.
                myParams.leftMargin = balken / 2 + achse * (code - 1) / 2;

                myParams.topMargin = achse;
                gameLayout.addView(tempImage, myParams);

                myParams = null;

            }

        }

        // Children 2 .. code+1 are the hidden cells, tagged with slot 3. They are shown covered,
        // except in the automatic mode, where they show the secret.
        for (int ix = 0; ix < code; ix++) {

            tempImage = new ImageView(this);
            tempImage.setImageResource(((mode >> 2 & 1) == 1) ? secret.get(ix) : symbols.get(3));
            tempImage.setTag(symbols.get(3));

            if ((mode >> 2 & 1) == 0)
                tempImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (animStep > 0)
                            return;

                        vibrateDevice();

                        // A tap clears the current input row. ix -2 is the result cell, which gets
                        // the empty-cell image; ix -1 is the right button and is skipped;
                        // 0..code-1 are the pegs, which are set blank. All of them get the
                        // empty-cell tag, which becomes rankIcons[totalShift] once a row has been
                        // submitted.
                        if (guessHistory.size() > 0) {
                            symbols.set(6, rankIcons.get(totalShift));

                        }

                        for (int ix = -2; ix < code; ix++) {
                            if (ix != -1) {
                                ((ImageView) gameLayout.getChildAt(gameLayout.getChildCount() - ix - 3)).setImageResource(
                                        (ix == -2) ? symbols.get(6) : getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
                                gameLayout.getChildAt(gameLayout.getChildCount() - ix - 3).setTag(symbols.get(6));
                            }
                        }
                    }
                });

            myParams = new RelativeLayout.LayoutParams(achse + 1, achse + 1);
            myParams.leftMargin = balken / 2 - achse * (code + 1) / 2 + achse * ix;

            myParams.topMargin = achse;
            gameLayout.addView(tempImage, myParams);

            myParams = null;
        }

        // The time text takes child index code + 2, spans the board width and sits two cells from
        // the top; flashMessage and the upload gate find it by its id.
        final TextView textView = new TextView(this);
        textView.setId(R.id.durationText);

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

        textView.setTextColor(Color.parseColor("#6F4F2F"));

        myParams = new RelativeLayout.LayoutParams(balken, achse + achse - 1);
        myParams.topMargin = achse * 2;

        gameLayout.addView(textView, myParams);
        myParams = null;


        switch (mode >> 2 & 1) {
            case 0:

                // Counts seconds for up to 691,200,000 ms, which is 8 days, with one tick per
                // second.
                timer = new CountDownTimer(691200000L, 1000) {
                    final StringBuffer text = new StringBuffer();
                    int fraction = 0;

                    public void onTick(long millisUntilFinished) {

                        // A back press ends the timer at its next tick.
                        if (stop) {
                            onFinish();
                            return;
                        }

                        // Nothing is counted while the activity is paused, so time spent in the
                        // background is left out.
                        if (waiting)
                            return;


                        // The timer also notices a solve: when the last row's adjacent-pair hint
                        // equals code - 1, the time is frozen.
                        if (guessHistory != null) {
                            if (guessHistory.size() > 0)
                                if (guessHistory.get(guessHistory.size() - 1).get(code + 2) == code - 1) {
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                                    showRanking = false;
                                    solvedAt = secondsElapsed;
                                    tick.stop();
                                    cancel();
                                    return;
                                }
                        }

                        // After the solve the text stays frozen; otherwise timeText is rebuilt
                        // from scratch.
                        if (solvedAt > 0) {
                            return;
                        } else {
                            timeText.setLength(0);
                        }

                        // Builds hours, minutes and seconds with singular or plural words and
                        // skips zero parts. 3725 s gives 1 hour, 2 minutes, 5 seconds; the first
                        // tick, at second 0, gives an empty text.
                        if (++secondsElapsed >= 3600) {
                            if (secondsElapsed < 3600 * 2) {
                                text.append(Integer.toString(secondsElapsed / 3600) + ' ' + getResources().getString(R.string.hour) + ' ');
                            } else {
                                text.append(Integer.toString(secondsElapsed / 3600) + ' ' + getResources().getString(R.string.hours) + ' ');
                            }
                        }
                        if ((fraction = (secondsElapsed % 3600)) >= 60) {
                            if (fraction < 60 * 2) {
                                text.append(Integer.toString(fraction / 60) + ' ' + getResources().getString(R.string.minute) + ' ');
                            } else {
                                text.append(Integer.toString(fraction / 60) + ' ' + getResources().getString(R.string.minutes) + ' ');
                            }
                        }
                        if ((fraction = fraction % 60) >= 1) {
                            if (fraction < 2) {
                                text.append(Integer.toString(fraction) + ' ' + getResources().getString(R.string.second));
                            } else {
                                text.append(Integer.toString(fraction) + ' ' + getResources().getString(R.string.seconds));
                            }
                        }

                        ((TextView) findViewById(R.id.durationText)).setText(text);
                        timeText.append(text);
                        text.setLength(0);

                        // No tick sound is played for second 0.
                        if (secondsElapsed > 0)
                            tick.start();
                    }

                    public void onFinish() {
                        if (tick != null)
                            tick.release();
                        cancel();
                    }
                };
                timer.start();
                break;
            // The automatic mode shows a title instead of a clock.
            case 1:
                textView.setText(R.string.title_simulat);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                break;

        }

        // Slot 6 is the empty-cell value used as the tag of blank pegs until addInputRow or a
        // hidden-cell tap replaces it.
        symbols.add(4, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_hppair", null, null));
        symbols.add(5, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_hpriap", null, null));
        symbols.add(6, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));
        symbols.add(7, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_begin", null, null));
        symbols.add(8, getResources().getIdentifier("jalralin.hopades.com:drawable/ic_profi", null, null));

        // The normal mode builds and submits the first row; the automatic mode fills the board in
        // the background.
        switch (mode >> 2 & 1) {
            case 0:
                addInputRow();
                break;
            case 1:
                new BoardLoadTask().execute();
                break;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends billing, closes the dialog, resets the static ranking flag for the next game, and
        // releases the sound and the timers.
        if (this.billingManager != null)
            this.billingManager.endConnection();
        this.billingManager = null;
        if (this.subFormat != null)
            this.subFormat.dismissDialog();
        this.subFormat = null;
        showRanking = true;
        if (tick != null)
            tick.release();
        if (timer != null)
            timer.cancel();
        if (flashTimer != null)
            flashTimer.cancel();
        if (blinkTimer != null)
            blinkTimer.cancel();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the clock from counting while the activity is not in front.
        waiting = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        waiting = false;
    }

    /**
     * Sends the finished round as one GET request. onPreExecute builds the query on the main
     * thread, doInBackground sends it and stores the credentials on HTTP 200, and onPostExecute
     * reports success when the response body is empty.
     */
    private class ResultUploadTask extends AsyncTask<Void, Void, Void> {
        String urlString, message;
        HttpURLConnection urlConnection;

        protected Void doInBackground(Void... inputs) {
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Only a 200 response reads the body and saves the credentials. On an IOException,
                // message stays null, which onPostExecute treats as a failure.
                if (urlConnection.getResponseCode() == 200) {
                    InputStream input = urlConnection.getInputStream();
                    message = readStream(input);
                    savePreference("user", userName);
                    savePreference("pass", password);
                }
            } catch (IOException ex) {
                ;
            } finally {
                urlConnection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Nothing is shown once the player has left with back.
            if (!JalralinGame.this.stop) {
                // An empty body means the round was accepted, and the tap handler is removed so
                // the score cannot be sent twice. Any other body, or none, flashes the failure
                // message.
                if (message != null && message.equals("")) {
                    findViewById(R.id.durationText).setOnClickListener(null);
                    ((TextView) findViewById(R.id.durationText)).setText(R.string.msgsev);
                    ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.okay));
                } else {
                    flashMessage(R.string.msgfor);
                    ((TextView) findViewById(R.id.durationText)).setTextColor(getResources().getColor(R.color.failed));
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            String runBy;

            // course starts with the secret as peg indices. It then adds each row whose first hint
            // value is not 9 as +pegs-hints:flag; with code 4 a row could read +2031-1032:1.
            StringBuilder course = new StringBuilder();

            for (int cx = 0; cx < code; cx++) {
                for (int cy = 0; cy < code; cy++) {
                    if ((secret.get(cx).equals(pegImages.get(cy))))
                        course.append(cy);
                }
            }

            for (int cx = 0; cx < guessHistory.size(); cx++) {
                for (int cy = 0; cy < code + 5; cy++) {
                    if (!(guessHistory.get(cx).get(code)).equals(9)) {
                        if (cy == 0) {
                            course.append("+");
                        } else if (cy == code) {
                            course.append("-");
                        } else if (cy == code + 4) {
                            course.append(":");
                        }

                        if (cy < code) {
                            for (int cz = 0; cz < code; cz++) {
                                if ((guessHistory.get(cx).get(cy)).equals(pegImages.get(cz)))
                                    course.append(cz);
                            }
                        } else {
                            course.append(guessHistory.get(cx).get(cy));
                        }
                    }
                }
            }

            // The display language name is mapped to a one-letter code, and any other language
            // gets e.
            String displayLanguage = Locale.getDefault().getDisplayLanguage();
            String language = displayLanguage.equals("Deutsch") ? "d"
                    : displayLanguage.equals("espa\u00f1ol") ? "s"
                    : displayLanguage.equals("fran\u00e7ais") ? "f"
                    : displayLanguage.equals("italiano") ? "i"
                    : displayLanguage.equals("portugu\u00eas") ? "p"
                    : displayLanguage.equals("\u0440\u0443\u0441\u0441\u043a\u0438\u0439") ? "r"
                    : displayLanguage.equals("\u0e44\u0e17\u0e22") ? "t"
                    : displayLanguage.equals("\u65e5\u672c\u8a9e") ? "j" : "e";

            // Device name: the model, prefixed by the manufacturer and followed by brand, product
            // and device, each added only when it is not already part of the name.
            runBy = Build.MODEL;
            if (!runBy.contains(Build.MANUFACTURER)) {
                runBy = Build.MANUFACTURER + " " + runBy;
            }

            if (!runBy.contains(Build.BRAND)) {
                runBy = runBy + " " + Build.BRAND;
            }

            if (!runBy.contains(Build.PRODUCT)) {
                runBy = runBy + " " + Build.PRODUCT;
            }

            if (!runBy.contains(Build.DEVICE)) {
                runBy = runBy + " " + Build.DEVICE;
            }

            // An unsolved round reports the elapsed seconds.
            if (solvedAt == 0)
                solvedAt = secondsElapsed;

            // matching sends mode bit 1, and any remaining spaces are turned into %20 as well.
            urlString = ("https://scores.example/submit.php?user=" + encodeParam(JalralinGame.userName) + "&name=" + encodeParam(runBy) + "&langu=" + language + "&level=" + JalralinGame.this.code + "&version=3.2.1" + "&matching=" + ((JalralinGame.this.mode >> 1) & 1) + "&duration=" + solvedAt + "&course=" + course + "&password=" + encodeParam(JalralinGame.password) + "&sprache=DE&schutz=YOUR_API_KEY&test=A&player=" + encodeParam(JalralinGame.this.getPreference("player")))
                    .replaceAll(" ", "%20");
        }
    }

    /**
     * Fills the board automatically. onPreExecute shows the progress bar and creates the
     * off-screen containers. doInBackground adds random rows until the secret is hit or back is
     * pressed. onPostExecute hides the bar and attaches the containers, whose children shiftRowsUp
     * later moves into the real layouts.
     */
    private class BoardLoadTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... inputs) {
            while (!stop) {
                boolean solved;
                int rowCount = guessHistory.size();
                // rowCount shows whether addRandomGuess kept its draw; a rejected draw adds
                // nothing, and the loop draws again.
                solved = addRandomGuess();

                if (stop)
                    break;

                if (guessHistory.size() > rowCount) {
                    // The peg views use the same columns as the pegs of an input row.
                    for (int cell = 0; cell < code; cell++) {

                        tempImage = new ImageView(JalralinGame.this);
                        tempImage.setImageResource(guessHistory.get(guessHistory.size() - 1).get(cell));

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(achse + 1, achse + 1);
                        params.leftMargin = balken / 2 - achse * (code + 1) / 2 + achse * cell;
                        params.topMargin = guessHistory.size() * achse + achse * 3;
                        if ((mode & 1) == 1) {
                            params.topMargin += (guessHistory.size() - 1) * achse;
                        }
                        saveView.addView(tempImage, params);

                    }
                    // Only enabled hints get a view, and tapping one switches the layout as in the
                    // normal mode.
                    for (int hint = 0; hint < 4; hint++) {
                        if ((bits >> hint & 1) != 0) {
                            tempImage = new ImageView(JalralinGame.this);
                            tempImage.setImageResource(hintIcons.get(hint).get(guessHistory.get(guessHistory.size() - 1).get(code + hint)));

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(achse + 1, achse / 2 + 1);
                            params.leftMargin = balken / 2 - achse * (code + 1) / 2 - achse + hint % 2 * (code + 1) * achse;
                            params.topMargin = guessHistory.size() * achse + achse * 3 + hint / 2 * achse / 2;
                            if ((mode & 1) == 1) {
                                params.topMargin += (guessHistory.size() - 1) * achse;
                            }
                            saveView.addView(tempImage, params);

                            tempImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shiftRowsUp();
                                }
                            });

                        }
                    }

                    // The result cell gets smallIcons[totalShift], which is first written into the
                    // empty-cell slot.
                    symbols.set(6, smallIcons.get(totalShift));

                    tempImage = new ImageView(JalralinGame.this);
                    tempImage.setImageResource(getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer", null, null));

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(achse + 1, achse + 1);
                    params.leftMargin = balken / 2 - achse * (code + 1) / 2 + achse * (code + 1);
                    params.topMargin = guessHistory.size() * achse + achse * 3;
                    if ((mode & 1) == 1) {
                        params.topMargin += (guessHistory.size() - 1) * achse;
                    }
                    saveView.addView(tempImage, params);


                    ((ImageView) saveView.getChildAt(saveView.getChildCount() - 1)).setImageResource(symbols.get(6));
                    ((ImageView) saveView.getChildAt(saveView.getChildCount() - 1)).setTag(symbols.get(6));


                }

                // The loop stops after the row equal to the secret has been added and drawn.
                if (solved)
                    break;

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            findViewById(R.id.progressBar).setVisibility(View.GONE);


            gameLayout.addView(saveView);
            externLayout.addView(saveExtern);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            saveView = new RelativeLayout(JalralinGame.this);
            saveExtern = new RelativeLayout(JalralinGame.this);

        }
    }
}
