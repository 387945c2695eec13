/*
 * Start screen of the game: it restores the chosen level (4 to 8), four option toggles and two
 * mode toggles from the default shared preferences, shows them on image buttons, and packs them
 * into a "values" string for the game, settings and demo activities. A bottom navigation bar and
 * several buttons trigger these launches. Before it starts a level above 4 while the "trials"
 * preference is "0", startJalralin looks for a grant to that level in this order: purchases cached
 * in preferences, the billing client's purchase history, and time-limited entries from
 * TrialChecker. It opens a purchase dialog only when none of these grants the level. Instance
 * fields carry the shared state: optionBits and modeBits hold the toggles, a nonzero tickCount
 * marks a running blink animation that blocks most clicks, and clickReady and purchaseChecked
 * debounce the asynchronous purchase flow; onCreate wires everything up, while onResume and
 * onDestroy reset flags and release billing and dialogs.
 */
package jalralin.hopades.com;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.billing.BillingManager;
import app.billing.PurchaseDialog;
import app.trial.DeviceIdManager;
import app.trial.TrialChecker;
import app.trial.UpdateChecker;

public class JalralinEntry extends AppCompatActivity
{
    /**
     * Cell size in pixels chosen in onCreate from the display density and handed to HintBoard; it
     * is 30 at the lowest density and rises in steps to 160.
     */
    private int buttonSize;

    /**
     * Stores one string under _key in the default shared preferences. Every toggle, level change
     * and purchase record in this activity is persisted through here, and getPreference reads it
     * back.
     */
    private void savePreference(String _key, String _value)
    {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(_key, _value);
        // commit writes synchronously and returns only after the write finishes, so a
        // getPreference call right after sees the new value.
        editor.commit();
    }

    /**
     * Counts ticks of whichever blink timer is running and is reset to 0 in onFinish. Most click
     * handlers return early while it is above zero, so it works as a busy flag for the whole
     * screen.
     */
    private int tickCount = 0;
    /**
     * Holds the most recent option-blink timer, started by startJalralin or by the android
     * navigation item when no option bit is set.
     */
    CountDownTimer blinkTimer;
    /**
     * Selected level, kept between 4 and 8 by the enabled state of the minus and plus buttons. It
     * defaults to 4 and is overwritten in onCreate from the "level" preference when one is stored.
     */
    private int level = 4;
    /**
     * Mode flags: bit 0 follows the "trans" preference (baby button), bit 1 follows the "mode"
     * preference (begin button), and bit 2 is set before android launches and cleared in
     * startJalralin. It is sent as the two-digit middle field of "values".
     */
    private byte modeBits = 0;
    /**
     * Option flags: bit 0 mini, bit 1 maxi, bit 2 pair, bit 3 riap, each mirrored to the
     * preference of that name as "1" or "0". When the value is zero, starting a game is refused
     * and the option images blink instead.
     */
    private byte optionBits = 0;
    /**
     * Copy of optionBits taken by the four single-option android buttons, so the user's own
     * selection can be put back after a launch that forced exactly one bit.
     */
    private byte savedOptionBits = 0;
    /**
     * Shop dialog from this package, built once purchase history shows no grant for the level. It
     * is dismissed before a new purchase check starts and again in onDestroy.
     */
    private jalralin.hopades.com.PurchaseDialog shopDialog;
    /**
     * Dialog from app.billing opened by the trials and prices labels and by the first-run check.
     * It is dismissed before it is replaced and again in onDestroy.
     */
    private PurchaseDialog trialPopup;
    /**
     * Static, so the version update check in onCreate runs only once until onDestroy sets this
     * back to true.
     */
    private static boolean isFirstRun = true;
    /**
     * Lets only the first onPurchasesUpdated callback after a reset act. It is cleared whenever a
     * game launch happens or a callback is handled, and set again in onCreate and onResume.
     */
    private boolean purchaseChecked = true;
    /**
     * Debounces the paid-level start: startJalralin sets it false while a billing check is in
     * flight and ignores further presses until a callback, a blink finish or any other click sets
     * it true.
     */
    private boolean clickReady = true;
    /**
     * Static flag: the first switch of the baby button to on runs the "ranking" update check, and
     * later switches skip it until onDestroy sets this back to true.
     */
    private static boolean showRanking = true;
    /**
     * SKU details read from the shared BillingManager in onCreate; the size of this list decides
     * which first-run dialog is shown.
     */
    private List<SkuDetails> skuList = null;
    /**
     * Per-press billing helper created in startJalralin for the chosen level. Any earlier one has
     * its connection ended first, and onDestroy ends the current one.
     */
    private BillingManager billingHelper;

    /**
     * Shows the image for the given level on levelBild. Values outside 4 to 8 match no case, so
     * the image stays as it was.
     */
    private void updateLevelImage(int _level)
    {
        switch (_level)
        {
            case 4:
                ((ImageButton)findViewById(R.id.levelBild)).setImageResource(R.drawable.e4);
                break;
            case 5:
                ((ImageButton)findViewById(R.id.levelBild)).setImageResource(R.drawable.e5);
                break;
            case 6:
                ((ImageButton)findViewById(R.id.levelBild)).setImageResource(R.drawable.e6);
                break;
            case 7:
                ((ImageButton)findViewById(R.id.levelBild)).setImageResource(R.drawable.e7);
                break;
            case 8:
                ((ImageButton)findViewById(R.id.levelBild)).setImageResource(R.drawable.e8);
        }
    }

    /**
     * Gives an 80 ms haptic pulse on every click. From API 26 on the VibrationEffect API is used;
     * older devices call the plain duration overload.
     */
    private void vibrateDevice()
    {
        final Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else
        {
            vibrator.vibrate(80);
        }
    }

    /**
     * Alternates the mode label between the billing text in the failed color and the normal mode
     * text in white. It runs when a billing query or purchase gives no grant and signals the
     * failure without a dialog.
     */
    private void blinkModeText()
    {
        // A blink that is already running keeps its own cycle; starting a second timer would make
        // both update tickCount and throw off its parity.
        if (tickCount > 0)
        {
            return;
        }
        // 3200 ms with a 400 ms interval gives roughly eight ticks, so the label alternates about
        // four times.
        new CountDownTimer(3200, 400)
        {
            public void onTick(long millisUntilFinished)
            {
                tickCount ++;
                // Even ticks show the billing text and odd ticks show the mode text, so the label
                // switches once per tick.
                switch (tickCount %2)
                {
                    case 0 :
                        ((TextView)findViewById(R.id.mode)).setText(R.string.billing);
                        ((TextView)findViewById(R.id.mode)).setTextColor(getResources().getColor(R.color.failed));
                        break;
                    case 1 :
                        ((TextView)findViewById(R.id.mode)).setText(R.string.mode);
                        ((TextView)findViewById(R.id.mode)).setTextColor(getResources().getColor(R.color.colorWhite));
                        break;
                }
            }
            // Puts the normal mode text back and clears tickCount so clicks work again. It also
            // sets clickReady so the start button can be pressed once more after a failed check.
            public void onFinish()
            {
                ((TextView)findViewById(R.id.mode)).setText(R.string.mode);
                ((TextView)findViewById(R.id.mode)).setTextColor(getResources().getColor(R.color.colorWhite));
                tickCount = 0;
                clickReady = true;
                this.cancel();
            }
        }.start();
    }

    /**
     * Returns true while today, counted in whole days since the epoch, is on or before _value. For
     * example, if today is day 19000, an expiry of 19000 is still valid and 18999 is not.
     */
    private boolean isDateValid(long _value)
    {
        long tag = System.currentTimeMillis();
        // Integer division by the milliseconds in a day drops the time of day, so the comparison
        // works on day numbers like those built in startJalralin.
        tag /= 86400000L;
        return tag <= _value;
    }

    /**
     * Sets the enabled state of the level arrows and then refreshes the level image. It is called
     * after every level change and once at the end of onCreate.
     */
    private void updateLevelButtons()
    {
        ImageButton minus = findViewById(R.id.levelImageMinus);
        ImageButton plus = findViewById(R.id.levelImagePlus);
        // At 8 only plus is disabled and at 4 only minus is disabled; the other arrow keeps
        // whatever state it had. Levels 5 to 7 enable both arrows. Going from 5 to 4 therefore
        // disables minus, and going on to 5 enables it again.
        switch (level)
        {
            case 8 :
                plus.setEnabled(false);
                break;
            case 4 :
                minus.setEnabled(false);
                break;
            default :
                minus.setEnabled(true);
                plus.setEnabled(true);
                break;
        }
        updateLevelImage(level);
    }
    /**
     * Reads a string preference and returns "" when the key is absent. Every "is it set" test in
     * this class compares against "" and does not check for null.
     */
    private String getPreference(String _key)
    {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return myPrefs.getString(_key, "");
    }
    /**
     * Entry point for starting a game at the chosen level, called from the navigation bar and from
     * onCreate depending on the "takt" preference. It always returns true so the navigation item
     * counts as handled. Free levels, or levels with trials left, launch at once. Otherwise it
     * checks grants in order: cached preference, purchase history, then dated trial entries, and
     * opens the shop dialog when none applies.
     */
    private boolean startJalralin()
    {
        // While a blink animation runs, the press is swallowed so the animation and the launch
        // cannot overlap.
        if (tickCount > 0)
        {
            return true;
        }
        // With no option selected there is nothing to play, so the four option images flash
        // instead of starting the game.
        if (optionBits == 0)
        {
            // 1600 ms at 200 ms intervals gives about eight ticks, alternating the nono and nnnn
            // images on all four option buttons.
            blinkTimer = new CountDownTimer(1600, 200)
            {
                public void onTick(long millisUntilFinished)
                {
                    tickCount++;
                    switch (tickCount % 2)
                    {
                        case 0:
                            ((ImageButton)findViewById(R.id.miniImage)).setImageResource(R.drawable.nono);
                            ((ImageButton)findViewById(R.id.maxiImage)).setImageResource(R.drawable.nono);
                            ((ImageButton)findViewById(R.id.pairImage)).setImageResource(R.drawable.nono);
                            ((ImageButton)findViewById(R.id.riapImage)).setImageResource(R.drawable.nono);
                            break;
                        case 1:
                            ((ImageButton)findViewById(R.id.miniImage)).setImageResource(R.drawable.nnnn);
                            ((ImageButton)findViewById(R.id.maxiImage)).setImageResource(R.drawable.nnnn);
                            ((ImageButton)findViewById(R.id.pairImage)).setImageResource(R.drawable.nnnn);
                            ((ImageButton)findViewById(R.id.riapImage)).setImageResource(R.drawable.nnnn);
                            break;
                    }
                }
                public void onFinish()
                {
                    // Clearing tickCount here is what unblocks the click handlers; the images are
                    // left on nnnn, which matches optionBits being zero.
                    tickCount = 0;
                    ((ImageButton)findViewById(R.id.miniImage)).setImageResource(R.drawable.nnnn);
                    ((ImageButton)findViewById(R.id.maxiImage)).setImageResource(R.drawable.nnnn);
                    ((ImageButton)findViewById(R.id.pairImage)).setImageResource(R.drawable.nnnn);
                    ((ImageButton)findViewById(R.id.riapImage)).setImageResource(R.drawable.nnnn);
                    this.cancel();
                }
            };
            blinkTimer.start();
            return true;
        }
        // Clears bit 2 (value 4), which the android launch paths set and leave on, so a normal
        // game is never sent with that flag.
        modeBits &= 0xfb;
        // Levels above 4 need a grant only once the "trials" preference is exactly "0". An empty
        // or any other value goes to the direct launch in the else branch.
        if ((level > 4) && (getPreference("trials").equals("0")))
        {
            // A check that is already in progress blocks a second press, so two BillingManagers
            // and two dialogs are never created for one tap sequence.
            if (!clickReady)
            {
                return true;
            }
            clickReady = false;
            // Ending the previous helper's connection and dismissing any old shop dialog comes
            // before building the new helper, because billingHelper is overwritten on the next
            // line.
            if (billingHelper != null)
            {
                billingHelper.endConnection();
            }
            if (shopDialog != null)
            {
                shopDialog.dismissDialog();
            }
            // The listener receives purchases made through the shop dialog. It records each
            // completed SKU in preferences, launches the game, and acknowledges the purchases
            // after the launch.
            billingHelper = new BillingManager(JalralinEntry.this, level, new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List<Purchase> purchasesList) {
                    // Only the first callback after a reset is handled; later callbacks are
                    // ignored until onResume or onCreate sets purchaseChecked again.
                    if (purchaseChecked)
                    {
                        purchaseChecked = false;
                        clickReady = true;
                        List<Purchase> completedPurchases = new ArrayList<>();
                        // Only purchases in the PURCHASED state are collected, and only when the
                        // response code is 0 (the OK code) and the list is not null. Pending
                        // purchases neither launch the game nor get acknowledged.
                        if((result.getResponseCode() == 0)
                                && (purchasesList != null))
                        {
                            for (Purchase purchase : purchasesList)
                            {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                {
                                    completedPurchases.add(purchase);
                                }
                            }
                        }
                        if (completedPurchases.size() > 0)
                        {
                            for (Purchase purchase : completedPurchases)
                            {
                                // The first SKU id is stored as both key and value. The loop in
                                // startJalralin later finds the level by checking whether that
                                // stored value contains the level digit.
                                JalralinEntry.this.savePreference(purchase.getSkus().get(0), purchase.getSkus().get(0));
                            }
                            // Level followed by two-digit modeBits and optionBits. For example,
                            // level 5 with modeBits 2 and optionBits 15 gives "50215".
                            String values = JalralinEntry.this.level + String.format("%02d", Integer.valueOf(Integer.toString(modeBits))) + String.format("%02d", Integer.valueOf(Integer.toString(optionBits)));
                            startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                            // Acknowledgement runs for every completed purchase once the game
                            // activity has been requested.
                            for (Purchase purchase : completedPurchases)
                            {
                                billingHelper.acknowledgePurchase(purchase);
                            }
                        }
                        else
                        {
                            // No completed purchase was reported, so the mode label blinks and its
                            // finish sets clickReady again.
                            blinkModeText();
                        }
                    }
                }
            });
            // In-app SKU ids known to the new helper. They are used both for the cached lookup
            // below and for the details query.
            final List<String> skuList1 = billingHelper.getSkus("inapp");

            // Fast path: if a SKU purchased earlier was saved to preferences, the game starts with
            // no billing round trip.
            for (String myId : skuList1)
            {
                // The match is on the level digit appearing in the stored value; for level 6, any
                // stored SKU id that contains "6" grants the level.
                if ((getPreference(myId) != null) && (getPreference(myId).contains(Integer.toString(level))))
                {
                    purchaseChecked = false;
                    clickReady = true;
                    String values = level + String.format("%02d", Integer.valueOf(Integer.toString(modeBits))) + String.format("%02d", Integer.valueOf(Integer.toString(optionBits)));
                    startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                    return true;
                }
            }
            // Requests details for the in-app SKUs; the details list is kept so the shop dialog
            // can show the products if no grant is found.
            billingHelper.querySkuDetailsAsync("inapp", skuList1, new SkuDetailsResponseListener()
            {
                @Override
                public void onSkuDetailsResponse(BillingResult result, final List<SkuDetails> skuDetailsList)
                {
                    // skuDetailsList contains the list based on the skus passed in
                    if((result.getResponseCode() == 0)
                            && (skuDetailsList != null))
                    {
                        // Purchase history from the billing client covers purchases whose records
                        // are missing from preferences, for example after reinstalling.
                        billingHelper.queryPurchaseHistory("inapp", new PurchaseHistoryResponseListener()
                        {
                            @Override
                            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list)
                            {
                                if((result.getResponseCode() == 0)
                                        && (list != null))
                                {
                                    // Every SKU found in history is cached in preferences first,
                                    // so later presses take the fast path above.
                                    for (PurchaseHistoryRecord purchase : list)
                                    {
                                        String _id = purchase.getSkus().get(0);
                                        JalralinEntry.this.savePreference(_id, _id);
                                    }
                                    // Launches and returns at the first history record whose SKU
                                    // id contains the level digit.
                                    for (PurchaseHistoryRecord purchase : list)
                                    {
                                        String idx = purchase.getSkus().get(0);
                                        if (idx.contains(Integer.toString(level)))
                                        {
                                            purchaseChecked = false;
                                            clickReady = true;
                                            String values = level + String.format("%02d", Integer.valueOf(Integer.toString(modeBits))) + String.format("%02d", Integer.valueOf(Integer.toString(optionBits)));
                                            startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                                            return;
                                        }
                                    }
                                    // Time-limited grants: in each cached list, element 0 names a
                                    // preference that holds a start time in milliseconds and
                                    // element 1 is tested for the level digit and for the period
                                    // name.
                                    for (ArrayList<String> trial : TrialChecker.getCachedLists())
                                    {
                                        if (trial.get(1).contains(Integer.toString(level)))
                                        {
                                            // An entry with no stored start time is skipped, so
                                            // Long.parseLong below never sees an empty string.
                                            if (!getPreference(trial.get(0)).equals(""))
                                            {
                                                // The stored milliseconds are turned into a day
                                                // number. A non-numeric stored value makes parseLong
                                                // throw NumberFormatException.
                                                long tag = Long.parseLong(getPreference(trial.get(0)));
                                                tag /= 86400000L;
                                                // Adds the grant length in days: 92 for "quartal",
                                                // 183 for "semester", 366 for "yearly", and 92 for
                                                // any other name. For example, a start on day 19000
                                                // with "semester" runs through day 19183.
                                                if (trial.get(1).compareTo("quartal") == 0)
                                                {
                                                    tag += 92L;
                                                } else if (trial.get(1).compareTo("semester") == 0)
                                                {
                                                    tag += 183L;
                                                } else if (trial.get(1).compareTo("yearly") == 0)
                                                {
                                                    tag += 366L;
                                                } else
                                                {
                                                    tag += 92L;
                                                }
                                                // Still within the period (today's day number is not
                                                // past the end day), so the game starts just like a
                                                // purchase would.
                                                if (isDateValid(tag))
                                                {
                                                    purchaseChecked = false;
                                                    clickReady = true;
                                                    String values = level + String.format("%02d", Integer.valueOf(Integer.toString(modeBits))) + String.format("%02d", Integer.valueOf(Integer.toString(optionBits)));
                                                    startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // The shop dialog is built on the UI thread, whichever thread
                                    // delivers this callback.
                                    runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            shopDialog = new jalralin.hopades.com.PurchaseDialog(JalralinEntry.this, billingHelper, skuDetailsList, "inapp");
                                        }
                                    });
                                    // The dialog now handles the purchase, so presses are allowed
                                    // again; a new press first dismisses this dialog.
                                    clickReady = true;
                                }
                                else
                                {
                                    // The history query failed, so the failure blink runs instead
                                    // of opening a dialog.
                                    blinkModeText();
                                }
                            }
                        });
                    }
                    else
                    {
                        // Details could not be loaded, so the failure blink runs and nothing is
                        // shown to buy.
                        blinkModeText();
                    }
                }
            });


        }
        else
        {
            // Free level or trials left: the game starts at once, and purchaseChecked is cleared
            // so a stray purchase callback cannot launch it a second time.
            purchaseChecked = false;
            clickReady = true;
            String values = level + String.format("%02d", Integer.valueOf(Integer.toString(modeBits))) + String.format("%02d", Integer.valueOf(Integer.toString(optionBits)));
            startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
        }
        return true;
    }
    /**
     * Builds the screen in a fixed order: load the level, wire navigation, warm the shared billing
     * cache, size the cells, restore every toggle from preferences and attach its click handler,
     * show the first-run dialogs, and finally either run the update check or auto-start. Each
     * toggle's preference is read only after its listener is attached, and optionBits must be
     * complete before the final startJalralin call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalralin_entry);

        // Level aus den Einstellungen laden
        if (!getPreference("level").equals(""))
        {
            // A stored level that is not numeric makes parseInt throw here, before any view is set
            // up.
            level = Integer.parseInt(getPreference("level"));
        }

        // Navigationsleiste
        BottomNavigationView navigation = findViewById(R.id.entry_navigation);
        // Each navigation item vibrates and then either opens another activity or starts the game.
        // Every path returns true, so the item counts as handled.
        navigation.setOnItemSelectedListener
        (new NavigationBarView.OnItemSelectedListener()
        {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                // Marking the item non-checkable keeps the bar from showing a selected state, so
                // it behaves like a row of plain buttons.
                item.setCheckable(false);
                vibrateDevice();
                switch (item.getItemId())
                {
                    // Opens the score page in a browser, with query parameters for user, language
                    // and level and a fragment anchor for the level.
                    case R.id.navigation_podium:
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return true;
                        }
                        StringBuffer myStringBuffer = new StringBuffer("https://www.scores.example/scores.php?");
                        // The name comes from JalralinGame first, then the "user" preference, then
                        // the "nuse" preference; the first non-empty value wins.
                        String username = JalralinGame.getUserName();
                        if ((username == null) || username.equals(""))
                        {
                            username = JalralinEntry.this.getPreference("user");
                        }
                        if ((username == null) || username.equals(""))
                        {
                            username = JalralinEntry.this.getPreference("nuse");
                        }
                        // The name is URI-encoded so spaces and symbols cannot break the query
                        // string.
                        username = (username != null) ? Uri.encode(username) : username;
                        myStringBuffer.append("user=" + username + "&");
                        // The device language is mapped to a one-letter code for nine supported
                        // languages; any other language falls back to "e".
                        String lang = Locale.getDefault().getLanguage();
                        if (lang.equals("de"))
                        {
                            myStringBuffer.append("langu=d&");
                        } else if (lang.equals("es"))
                        {
                            myStringBuffer.append("langu=s&");
                        } else if (lang.equals("fr"))
                        {
                            myStringBuffer.append("langu=f&");
                        } else if (lang.equals("it"))
                        {
                            myStringBuffer.append("langu=i&");
                        } else if (lang.equals("ja"))
                        {
                            myStringBuffer.append("langu=j&");
                        } else if (lang.equals("pt"))
                        {
                            myStringBuffer.append("langu=p&");
                        } else if (lang.equals("ru"))
                        {
                            myStringBuffer.append("langu=r&");
                        } else if (lang.equals("th"))
                        {
                            myStringBuffer.append("langu=t&");
                        } else // default ist Englisch
                        {
                            myStringBuffer.append("langu=e&");
                        }
                        // The level goes in as a plain number, followed by the fixed test, stamp,
                        // device and schutz parameters.
                        myStringBuffer.append("level=" + level + "&");
                        myStringBuffer.append("test=A&");
                        myStringBuffer.append("stamp=2018-05-01&");
                        myStringBuffer.append("device=&");
                        myStringBuffer.append("schutz=SCHUTZ_PLACEHOLDER");
                        // The anchor is the German number word for the level, so the page scrolls
                        // to that level's table; levels outside 4 to 8 add no anchor.
                        switch (level)
                        {
                            case 4:
                                myStringBuffer.append("#vier");
                                break;
                            case 5:
                                myStringBuffer.append("#funf");
                                break;
                            case 6:
                                myStringBuffer.append("#sechs");
                                break;
                            case 7:
                                myStringBuffer.append("#sieben");
                                break;
                            case 8:
                                myStringBuffer.append("#acht");
                                break;
                        }
                        // ACTION_VIEW with an https URI leaves the choice of app to the system,
                        // normally a browser.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myStringBuffer.toString()));
                        startActivity(myIntent);
                        return true;

                    // Opens the settings activity with the same level, mode and option fields used
                    // for the game.
                    case R.id.navigation_settings:
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return true;
                        }
                        // %02d formats the byte flags as two decimal digits, e.g. optionBits 9
                        // becomes "09".
                        String values = level + String.format("%02d", modeBits) + String.format("%02d", optionBits);
                        startActivity(new Intent(getBaseContext(), JalralinAdjust.class).putExtra("values", values));
                        return true;

                    // Opens the demo activity, adding a fourth two-digit field, 02, to the usual
                    // three fields.
                    case R.id.navigation_help:
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return true;
                        }
                        // The trailing field is the only difference from the modeHelp (04) and
                        // babyDemo (08) demo launches.
                        String demoValues = level + String.format("%02d", modeBits) + String.format("%02d", optionBits) + String.format("%02d", 2);
                        startActivity(new Intent(getBaseContext(), JalralinDemos.class).putExtra("values", demoValues));
                        return true;

                    // Starts a game with bit 2 of modeBits set, unless no option is chosen, in
                    // which case the option images blink the same way startJalralin makes them
                    // blink.
                    case R.id.navigation_android:
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return true;
                        }
                        // Same guard and animation as in startJalralin: an empty option set is
                        // refused visibly.
                        if (optionBits == 0)
                        {
                            blinkTimer = new CountDownTimer(1600, 200)
                            {
                                public void onTick(long millisUntilFinished)
                                {
                                    tickCount++;
                                    switch (tickCount % 2)
                                    {
                                        case 0:
                                            ((ImageButton)findViewById(R.id.miniImage)).setImageResource(R.drawable.nono);
                                            ((ImageButton)findViewById(R.id.maxiImage)).setImageResource(R.drawable.nono);
                                            ((ImageButton)findViewById(R.id.pairImage)).setImageResource(R.drawable.nono);
                                            ((ImageButton)findViewById(R.id.riapImage)).setImageResource(R.drawable.nono);
                                            break;
                                        case 1:
                                            ((ImageButton)findViewById(R.id.miniImage)).setImageResource(R.drawable.nnnn);
                                            ((ImageButton)findViewById(R.id.maxiImage)).setImageResource(R.drawable.nnnn);
                                            ((ImageButton)findViewById(R.id.pairImage)).setImageResource(R.drawable.nnnn);
                                            ((ImageButton)findViewById(R.id.riapImage)).setImageResource(R.drawable.nnnn);
                                            break;
                                    }
                                }
                                public void onFinish()
                                {
                                    tickCount = 0;
                                    ((ImageButton)findViewById(R.id.miniImage)).setImageResource(R.drawable.nnnn);
                                    ((ImageButton)findViewById(R.id.maxiImage)).setImageResource(R.drawable.nnnn);
                                    ((ImageButton)findViewById(R.id.pairImage)).setImageResource(R.drawable.nnnn);
                                    ((ImageButton)findViewById(R.id.riapImage)).setImageResource(R.drawable.nnnn);
                                    this.cancel();
                                }
                            };
                            blinkTimer.start();
                            return true;
                        }
                        // Bit 2 stays set after this launch; startJalralin clears it before its
                        // own launch, but the settings and demo launches pass it on as it is.
                        modeBits |= 4;
                        String androidValues = level + String.format("%02d", modeBits) + String.format("%02d", optionBits);
                        startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", androidValues));
                        return true;

                    // The main start item goes through the full purchase check in startJalralin.
                    case R.id.navigation_jalralin:
                        return startJalralin();
                }
                // Items with other ids do nothing but still count as handled.
                return true;
            }
        });

        // Shared BillingManager used only to warm SKU details. Its purchase listener is empty,
        // because purchases made from this screen go through billingHelper.
        final BillingManager billingManager = BillingManager.getInstance(this, new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchasesList)
            {
            }
        });

        // Shop Indizes besorgen
        final List<String> inappSkus = billingManager.getSkus("inapp");
        // In-app details are added to the shared cache only when the response is OK and the list
        // is not null; failures leave the cache as it was.
        billingManager.querySkuDetailsAsync("inapp", inappSkus, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList)
            {
                // skuDetailsList contains the list based on the skus passed in
                if((result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        && (skuDetailsList != null))
                {
                    billingManager.addSkuDetails(skuDetailsList);
                }
            }
        });
        // Subscription details go into the same cache, so the cache holds both product types
        // together.
        final List<String> subsSkus = billingManager.getSkus("subs");
        billingManager.querySkuDetailsAsync("subs", subsSkus, new SkuDetailsResponseListener()
        {

            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList)
            {
                // skuDetailsList contains the list based on the skus passed in
                if((result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        && (skuDetailsList != null))
                {
                    billingManager.addSkuDetails(skuDetailsList);
                }
            }
        });
        // Purchase history is requested with an empty listener, so its result is not used here.
        billingManager.queryPurchaseHistory("inapp", new PurchaseHistoryResponseListener()
        {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList)
            {
            }
        });


        // Button Größe einstellen
        this.buttonSize = 30;
        // Called for its effect on the device id; the return value is not used.
        DeviceIdManager.getDeviceId(JalralinEntry.this);

        // The checks are ordered by rising density and each later match overrides the earlier
        // ones. For example, density 2.625 passes 0.75, 1, 1.5 and 2 but not 3, giving 120;
        // density 0.75 passes none, keeping 30.
        if (getResources().getDisplayMetrics().density > 0.75)
        {
            buttonSize = 40;
        }
        if (getResources().getDisplayMetrics().density > 1)
        {
            buttonSize = 60;
        }
        if (getResources().getDisplayMetrics().density > 1.5)
        {
            buttonSize = 80;
        }
        if (getResources().getDisplayMetrics().density > 2.)
        {
            buttonSize = 120;
        }
        if (getResources().getDisplayMetrics().density > 3.)
        {
            buttonSize = 160;
        }
        // The cell size must be passed on before any board is drawn, because HintBoard keeps it in
        // static state.
        HintBoard.setCellSize(buttonSize);


        // A fresh activity starts with both purchase flags open, even if the previous instance
        // ended in the middle of a check.
        this.purchaseChecked = true;
        this.clickReady = true;
        ((TextView)findViewById(R.id.babyText)).append(getString(R.string.look));
        ((TextView)findViewById(R.id.babyText)).setTextAppearance(this, android.R.style.TextAppearance_Medium);
        findViewById(R.id.babyText).setPadding(16, 4, 16, 4);
        ((TextView)findViewById(R.id.babyText)).setTextColor(Color.parseColor("#6F4F2F"));

        ((TextView)findViewById(R.id.levelText)).setText("");
        // Level 4 is the free level: it shows the free text, no trial count, and the prices label
        // depending on "schonda".
        if (this.level == 4)
        {
            ((TextView)findViewById(R.id.levelText)).append(getString(R.string.free));
            ((TextView)findViewById(R.id.levelText)).setTextAppearance(this, android.R.style.TextAppearance_Medium);
            findViewById(R.id.levelText).setPadding(16, 4, 16, 4);
            ((TextView)findViewById(R.id.trials)).setText("");
            // The prices label is shown when "schonda" is unset or "yes"; any other value hides it
            // at level 4 only.
            if (getPreference("schonda").equals("") || getPreference("schonda").equals("yes"))
            {
                ((TextView)findViewById(R.id.prices)).setText(R.string.prices);
            }
            else
            {
                ((TextView)findViewById(R.id.prices)).setText("");
            }
        }
        else
        {
            ((TextView)findViewById(R.id.levelText)).setTextAppearance(this, android.R.style.TextAppearance_Large);
            findViewById(R.id.levelText).setPadding(16, 14, 16, 14);
            // For paid levels, the trial count label is blank once "trials" is "0"; otherwise it
            // shows the stored count in the gratis text.
            if (getPreference("trials").equals("0"))
            {
                ((TextView)findViewById(R.id.trials)).setText("");
            }
            else
            {
                ((TextView)findViewById(R.id.trials)).setText(getString(R.string.gratis, getPreference("trials")));
            }
            ((TextView)findViewById(R.id.prices)).setText(R.string.prices);
        }


        // The level image is drawn now, and again after updateLevelButtons at the end of onCreate.
        updateLevelImage(level);

        findViewById(R.id.babyText).setAlpha(0.6f);
        ((TextView)findViewById(R.id.levelText)).setTextColor(Color.parseColor("#6F4F2F"));
        // The mini toggle flips bit 0 of optionBits, saves "mini" as "1" or "0", and restyles its
        // label: full opacity in its own color when on, dimmed white when off.
        final ImageButton miniButton = findViewById(R.id.miniImage);
        miniButton.setOnClickListener(
                new Button.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        vibrateDevice();
                        // Any option click re-enables the start press, so a purchase check that
                        // never called back cannot block the start button for good.
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return;
                        }
                        // The current bit decides which way to flip: 0 turns it on with the mini
                        // image, 1 turns it off with the blank nnnn image.
                        switch (optionBits & 0x01)
                        {
                            case 0 :
                                miniButton.setImageResource(R.drawable.mini);
                                optionBits |= 1;
                                JalralinEntry.this.savePreference("mini", "1");
                                ((TextView)findViewById(R.id.miniText)).setTextColor(getResources().getColor(R.color.colorMini));
                                findViewById(R.id.miniText).setAlpha(1.f);
                                break;
                            case 1 :
                                miniButton.setImageResource(R.drawable.nnnn);
                                optionBits &= 0xfe;
                                JalralinEntry.this.savePreference("mini", "0");
                                ((TextView)findViewById(R.id.miniText)).setTextColor(getResources().getColor(R.color.colorWeiß));
                                findViewById(R.id.miniText).setAlpha(0.7f);
                                break;
                        }
                    }
                });
        // On first run an unset option defaults to on; this is saved before it is read back so the
        // stored value and the bit always match.
        if (getPreference("mini").equals(""))
        {
            savePreference("mini", "1");
        }
        // Rebuilds bit 0 and the styling from the saved preference. Each option's listener is
        // attached before this restore step.
        if (getPreference("mini").equals("1"))
        {
            miniButton.setImageResource(R.drawable.mini);
            this.optionBits |= 1;
            ((TextView)findViewById(R.id.miniText)).setTextColor(getResources().getColor(R.color.colorMini));
            findViewById(R.id.miniText).setAlpha(1.f);
        }
        else
        {
            miniButton.setImageResource(R.drawable.nnnn);
            optionBits &= 0xfe;
            ((TextView)findViewById(R.id.miniText)).setTextColor(getResources().getColor(R.color.colorWeiß));
            findViewById(R.id.miniText).setAlpha(0.7f);
        }
        // The maxi toggle works like mini but on bit 1 (value 2, cleared with 0xfd) and the "maxi"
        // preference.
        final ImageButton maxiButton = findViewById(R.id.maxiImage);
        maxiButton.setOnClickListener(
                new Button.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        vibrateDevice();
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return;
                        }
                        // Shifting right by one moves bit 1 into the lowest place, so the switch
                        // sees 0 or 1.
                        switch ((optionBits >> 1) & 0x01)
                        {
                            case 0 :
                                maxiButton.setImageResource(R.drawable.maxi);
                                optionBits |= 2;
                                JalralinEntry.this.savePreference("maxi", "1");
                                ((TextView)findViewById(R.id.maxiText)).setTextColor(getResources().getColor(R.color.colorMaxi));
                                findViewById(R.id.maxiText).setAlpha(1.f);
                                break;
                            case 1 :
                                maxiButton.setImageResource(R.drawable.nnnn);
                                optionBits &= 0xfd;
                                JalralinEntry.this.savePreference("maxi", "0");
                                ((TextView)findViewById(R.id.maxiText)).setTextColor(getResources().getColor(R.color.colorWeiß));
                                findViewById(R.id.maxiText).setAlpha(0.7f);
                                break;
                        }
                    }
                });
        if (getPreference("maxi").equals(""))
        {
            savePreference("maxi", "1");
        }
        if (getPreference("maxi").equals("1"))
        {
            maxiButton.setImageResource(R.drawable.maxi);
            optionBits |= 2;
            ((TextView)findViewById(R.id.maxiText)).setTextColor(getResources().getColor(R.color.colorMaxi));
            findViewById(R.id.maxiText).setAlpha(1.f);
        }
        else
        {
            maxiButton.setImageResource(R.drawable.nnnn);
            optionBits &= 0xfd;
            ((TextView)findViewById(R.id.maxiText)).setTextColor(getResources().getColor(R.color.colorWeiß));
            findViewById(R.id.maxiText).setAlpha(0.7f);
        }
        // The pair toggle works on bit 2 (value 4, cleared with 0xfb) and the "pair" preference;
        // it defaults to on like the others.
        final ImageButton pairButton = findViewById(R.id.pairImage);
        pairButton.setOnClickListener(
                new Button.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        vibrateDevice();
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return;
                        }
                        switch ((optionBits >> 2) & 0x01)
                        {
                            case 0 :
                                pairButton.setImageResource(R.drawable.pair);
                                optionBits |= 4;
                                JalralinEntry.this.savePreference("pair", "1");
                                ((TextView)findViewById(R.id.pairText)).setTextColor(getResources().getColor(R.color.colorPair));
                                findViewById(R.id.pairText).setAlpha(1.f);
                                break;
                            case 1 :
                                pairButton.setImageResource(R.drawable.nnnn);
                                optionBits &= 0xfb;
                                JalralinEntry.this.savePreference("pair", "0");
                                ((TextView)findViewById(R.id.pairText)).setTextColor(getResources().getColor(R.color.colorWeiß));
                                findViewById(R.id.pairText).setAlpha(0.7f);
                                break;
                        }
                    }
                });
        if (getPreference("pair").equals(""))
        {
            savePreference("pair", "1");
        }
        if (getPreference("pair").equals("1"))
        {
            pairButton.setImageResource(R.drawable.pair);
            optionBits |= 4;
            ((TextView)findViewById(R.id.pairText)).setTextColor(getResources().getColor(R.color.colorPair));
            findViewById(R.id.pairText).setAlpha(1.f);
        }
        else
        {
            pairButton.setImageResource(R.drawable.nnnn);
            optionBits &= 0xfb;
            ((TextView)findViewById(R.id.pairText)).setTextColor(getResources().getColor(R.color.colorWeiß));
            findViewById(R.id.pairText).setAlpha(0.7f);
        }
        // The riap toggle works on bit 3 (value 8, cleared with 0xf7) and the "riap" preference.
        // Once all four have been restored, a first run leaves optionBits at 15.
        final ImageButton riapButton = findViewById(R.id.riapImage);
        riapButton.setOnClickListener(
                new Button.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        vibrateDevice();
                        clickReady = true;
                        if (tickCount > 0)
                        {
                            return;
                        }
                        switch ((optionBits >> 3) & 0x01)
                        {
                            case 0 :
                                riapButton.setImageResource(R.drawable.riap);
                                optionBits |= 8;
                                JalralinEntry.this.savePreference("riap", "1");
                                ((TextView)findViewById(R.id.riapText)).setTextColor(getResources().getColor(R.color.colorRiap));
                                findViewById(R.id.riapText).setAlpha(1.f);
                                break;
                            case 1 :
                                riapButton.setImageResource(R.drawable.nnnn);
                                optionBits &= 0xf7;
                                JalralinEntry.this.savePreference("riap", "0");
                                ((TextView)findViewById(R.id.riapText)).setTextColor(getResources().getColor(R.color.colorWeiß));
                                findViewById(R.id.riapText).setAlpha(0.7f);
                                break;
                        }
                    }
                });
        if (getPreference("riap").equals(""))
        {
            savePreference("riap", "1");
        }
        if (getPreference("riap").equals("1"))
        {
            riapButton.setImageResource(R.drawable.riap);
            optionBits |= 8;
            ((TextView)findViewById(R.id.riapText)).setTextColor(getResources().getColor(R.color.colorRiap));
            findViewById(R.id.riapText).setAlpha(1.f);
        }
        else
        {
            riapButton.setImageResource(R.drawable.nnnn);
            optionBits &= 0xf7;
            ((TextView)findViewById(R.id.riapText)).setTextColor(getResources().getColor(R.color.colorWeiß));
            findViewById(R.id.riapText).setAlpha(0.7f);
        }
        // The begin button flips bit 1 of modeBits and saves "mode" as "1" (profi text, nono
        // image) or "0" (begin text, jaja image). Unlike the option toggles, it is not blocked
        // while a blink runs.
        final ImageButton beginButton = findViewById(R.id.beginImage);
        beginButton.setOnClickListener(
                new Button.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        vibrateDevice();
                        clickReady = true;
                        // When the "mode" preference is unset, the restore below treats it as "0",
                        // so a first run starts in begin mode and nothing is written until the
                        // first click.
                        switch ((modeBits >> 1) & 0x01)
                        {
                            case 0 :
                                beginButton.setImageResource(R.drawable.nono);
                                modeBits |= 2;
                                JalralinEntry.this.savePreference("mode", "1");
                                ((TextView)findViewById(R.id.beginText)).setText(R.string.profi);
                                break;
                            case 1 :
                                beginButton.setImageResource(R.drawable.jaja);
                                modeBits &= 0xfd;
                                JalralinEntry.this.savePreference("mode", "0");
                                ((TextView)findViewById(R.id.beginText)).setText(R.string.begin);
                                break;
                        }
                    }
                });
        // Restores bit 1 and the label from "mode"; any value other than "1" counts as begin.
        if (getPreference("mode").equals("1"))
        {
            beginButton.setImageResource(R.drawable.nono);
            modeBits |= 2;
            ((TextView)findViewById(R.id.beginText)).setText(R.string.profi);
        }
        else
        {
            beginButton.setImageResource(R.drawable.jaja);
            modeBits &= 0xfd;
            ((TextView)findViewById(R.id.beginText)).setText(R.string.begin);
        }
        // The baby button flips bit 0 of modeBits, saves "trans", and changes the opacity of
        // babyText between 1 and 0.6.
        final ImageButton babyButton = findViewById(R.id.babyButton);
        babyButton.setOnClickListener(
                new Button.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        vibrateDevice();
                        clickReady = true;
                        switch (modeBits & 0x01)
                        {
                            case 0 :
                                // The ranking update check runs only on the first switch to on
                                // since the last onDestroy; showRanking is cleared right after.
                                if (JalralinEntry.showRanking)
                                {
                                    UpdateChecker updateChecker = new UpdateChecker();
                                    updateChecker.checkForUpdate(JalralinEntry.this, "ranking");
                                }
                                showRanking = false;
                                savePreference("trans", "1");
                                babyButton.setImageResource(R.drawable.open);
                                modeBits |= 1;
                                findViewById(R.id.babyText).setAlpha(1.f);
                                break;
                            case 1 :
                                babyButton.setImageResource(R.drawable.close);
                                modeBits &= 0xfe;
                                savePreference("trans", "0");
                                findViewById(R.id.babyText).setAlpha(0.6f);
                                break;
                        }
                    }
                });

        // Restores bit 0 from "trans"; an unset value counts as off, which matches the 0.6 alpha
        // given to babyText earlier.
        if (getPreference("trans").equals("1"))
        {
            babyButton.setImageResource(R.drawable.open);
            modeBits |= 1;
            findViewById(R.id.babyText).setAlpha(1.f);
        }
        else
        {
            babyButton.setImageResource(R.drawable.close);
            modeBits &= 0xfe;
            findViewById(R.id.babyText).setAlpha(0.6f);
        }

        // Lowers the level by one, saves it, and updates the arrows, image and labels. The arrow
        // is disabled at 4, so a click cannot take the level below 4.
        findViewById(R.id.levelImageMinus).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;

                // The level is saved at once, so the next onCreate reopens at the same level.
                level--;
                savePreference("level", Integer.toString(level));
                updateLevelButtons();
                ((TextView)findViewById(R.id.levelText)).setText("");
                if (level == 4)
                {
                    ((TextView)findViewById(R.id.levelText)).append(getString(R.string.free));
                    ((TextView)findViewById(R.id.levelText)).setTextAppearance(JalralinEntry.this, android.R.style.TextAppearance_Medium);
                    findViewById(R.id.levelText).setPadding(16, 4, 16, 4);
                    ((TextView)findViewById(R.id.trials)).setText("");
                    if (getPreference("schonda").equals("") || getPreference("schonda").equals("yes"))
                    {
                        ((TextView)findViewById(R.id.prices)).setText(R.string.prices);
                    }
                    else
                    {
                        ((TextView)findViewById(R.id.prices)).setText("");
                    }
                }
                else
                {
                    ((TextView)findViewById(R.id.levelText)).setTextAppearance(JalralinEntry.this, android.R.style.TextAppearance_Large);
                    findViewById(R.id.levelText).setPadding(16, 14, 16, 14);
                    if (getPreference("trials").equals("0"))
                    {
                        ((TextView)findViewById(R.id.trials)).setText("");
                    }
                    else
                    {
                        ((TextView)findViewById(R.id.trials)).setText(getString(R.string.gratis, getPreference("trials")));
                    }
                    ((TextView)findViewById(R.id.prices)).setText(R.string.prices);
                }
                ((TextView)findViewById(R.id.levelText)).setTextColor(Color.parseColor("#6F4F2F"));
            }
        });
        // Raises the level by one with the same label refresh as minus; the plus arrow is disabled
        // at 8.
        findViewById(R.id.levelImagePlus).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                level++;
                savePreference("level", Integer.toString(level));
                updateLevelButtons();
                ((TextView)findViewById(R.id.levelText)).setText("");
                if (level == 4)
                {
                    ((TextView)findViewById(R.id.levelText)).append(getString(R.string.free));
                    ((TextView)findViewById(R.id.levelText)).setTextAppearance(JalralinEntry.this, android.R.style.TextAppearance_Medium);
                    findViewById(R.id.levelText).setPadding(16, 4, 16, 4);
                    ((TextView)findViewById(R.id.trials)).setText("");
                    if (getPreference("schonda").equals("") || getPreference("schonda").equals("yes"))
                    {
                        ((TextView)findViewById(R.id.prices)).setText(R.string.prices);
                    }
                    else
                    {
                        ((TextView)findViewById(R.id.prices)).setText("");
                    }
                }
                else
                {
                    ((TextView)findViewById(R.id.levelText)).setTextAppearance(JalralinEntry.this, android.R.style.TextAppearance_Large);
                    findViewById(R.id.levelText).setPadding(16, 14, 16, 14);
                    if (getPreference("trials").equals("0"))
                    {
                        ((TextView)findViewById(R.id.trials)).setText("");
                    }
                    else
                    {
                        ((TextView)findViewById(R.id.trials)).setText(getString(R.string.gratis, getPreference("trials")));
                    }
                    ((TextView)findViewById(R.id.prices)).setText(R.string.prices);
                }
                ((TextView)findViewById(R.id.levelText)).setTextColor(Color.parseColor("#6F4F2F"));
            }
        });
        // Starts a game with only the mini option, passing the fixed mode field 05 in place of
        // modeBits. For example, at level 4 with optionBits 15 the bits become 1 and "values" is
        // "40501".
        final View miniAndroid = findViewById(R.id.miniAndroid);
        miniAndroid.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                if (tickCount > 0)
                {
                    return;
                }
                JalralinEntry.this.modeBits |= 4;
                // Saves the user's options before forcing a single bit; they are restored right
                // after startActivity returns, so the toggles on screen never change.
                JalralinEntry.this.savedOptionBits = JalralinEntry.this.optionBits;
                JalralinEntry.this.optionBits |= 1;
                JalralinEntry.this.optionBits &= 0xfd;
                JalralinEntry.this.optionBits &= 0xfb;
                JalralinEntry.this.optionBits &= 0xf7;
                // Only the mode field is fixed at 05; level and the forced option byte come from
                // the current state.
                String values = level + String.format("%02d", 5) + String.format("%02d", JalralinEntry.this.optionBits);
                startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                // Optionen wieder richten
                JalralinEntry.this.optionBits = JalralinEntry.this.savedOptionBits;
            }
        });
        // Same as miniAndroid, but only bit 1 stays set, so the option field is "02".
        final View maxiAndroid = findViewById(R.id.maxiAndroid);
        maxiAndroid.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                if (tickCount > 0)
                {
                    return;
                }
                JalralinEntry.this.modeBits |= 4;
                JalralinEntry.this.savedOptionBits = JalralinEntry.this.optionBits;
                JalralinEntry.this.optionBits &= 0xfe;
                JalralinEntry.this.optionBits |= 2;
                JalralinEntry.this.optionBits &= 0xfb;
                JalralinEntry.this.optionBits &= 0xf7;
                String values = level + String.format("%02d", 5) + String.format("%02d", JalralinEntry.this.optionBits);
                startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                // Optionen wieder richten
                JalralinEntry.this.optionBits = JalralinEntry.this.savedOptionBits;
            }
        });
        // Same pattern with only bit 2 set, giving option field "04".
        final View pairAndroid = findViewById(R.id.pairAndroid);
        pairAndroid.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                if (tickCount > 0)
                {
                    return;
                }
                JalralinEntry.this.modeBits |= 4;
                JalralinEntry.this.savedOptionBits = JalralinEntry.this.optionBits;
                JalralinEntry.this.optionBits &= 0xfe;
                JalralinEntry.this.optionBits &= 0xfd;
                JalralinEntry.this.optionBits |= 4;
                JalralinEntry.this.optionBits &= 0xf7;
                String values = level + String.format("%02d", 5) + String.format("%02d", JalralinEntry.this.optionBits);
                startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                // Optionen wieder richten
                JalralinEntry.this.optionBits = JalralinEntry.this.savedOptionBits;
            }
        });
        // Same pattern with only bit 3 set, giving option field "08".
        final View riapAndroid = findViewById(R.id.riapAndroid);
        riapAndroid.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                if (tickCount > 0)
                {
                    return;
                }
                JalralinEntry.this.modeBits |= 4;
                JalralinEntry.this.savedOptionBits = JalralinEntry.this.optionBits;
                JalralinEntry.this.optionBits &= 0xfe;
                JalralinEntry.this.optionBits &= 0xfd;
                JalralinEntry.this.optionBits &= 0xfb;
                JalralinEntry.this.optionBits |= 8;
                String values = level + String.format("%02d", 5) + String.format("%02d", JalralinEntry.this.optionBits);
                startActivity(new Intent(getBaseContext(), JalralinGame.class).putExtra("values", values));
                // Optionen wieder richten
                JalralinEntry.this.optionBits = JalralinEntry.this.savedOptionBits;
            }
        });
        // Opens the demos with the trailing field 04 and passes the current mode and option fields
        // unchanged.
        final View modeHelp = findViewById(R.id.modeHelp);
        modeHelp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                if (tickCount > 0)
                {
                    return;
                }
                String values = level + String.format("%02d", modeBits) + String.format("%02d", optionBits) + String.format("%02d", 4);
                startActivity(new Intent(getBaseContext(), JalralinDemos.class).putExtra("values", values));
            }
        });
        // Opens the demos with the trailing field 08 and passes the current mode and option fields
        // unchanged.
        final View babyDemo = findViewById(R.id.babyDemo);
        babyDemo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                vibrateDevice();
                clickReady = true;
                if (tickCount > 0)
                {
                    return;
                }
                String values = level + String.format("%02d", modeBits) + String.format("%02d", optionBits) + String.format("%02d", 8);
                startActivity(new Intent(getBaseContext(), JalralinDemos.class).putExtra("values", values));
            }
        });
        // Tapping the trial count replaces any open trial popup with a new PurchaseDialog.
        findViewById(R.id.trials).setOnClickListener(new View.OnClickListener()
        { @Override
          public void onClick(View v)
          {
              vibrateDevice();
              if (JalralinEntry.this.trialPopup != null)
              {
                  JalralinEntry.this.trialPopup.dismissDialog();
              }
              JalralinEntry.this.trialPopup = null;
              if (JalralinEntry.this.trialPopup == null)
              {
                  JalralinEntry.this.trialPopup = new PurchaseDialog(JalralinEntry.this, null);
              }
          }
        });
        // The prices label opens the same dialog as the trials label.
        findViewById(R.id.prices).setOnClickListener(new View.OnClickListener()
        { @Override
          public void onClick(View v)
          {
              vibrateDevice();
              if (JalralinEntry.this.trialPopup != null)
              {
                  JalralinEntry.this.trialPopup.dismissDialog();
              }
              JalralinEntry.this.trialPopup = null;
              if (JalralinEntry.this.trialPopup == null)
              {
                  JalralinEntry.this.trialPopup = new PurchaseDialog(JalralinEntry.this, null);
              }
          }
        });

        // Until the last dialog below is confirmed with okay, which writes "daschon", these
        // dialogs appear on every onCreate.
        if (getPreference("daschon").equals(""))
        {
            if (trialPopup != null)
            {
                trialPopup.dismissDialog();
            }
            trialPopup = null;
            if (JalralinEntry.this.trialPopup == null)
            {
                // The cached SKU details decide the first dialog: fewer than 9 entries, or none,
                // shows the "later" message; otherwise the purchase dialog opens.
                skuList = billingManager.getSkuDetails();
                if ((skuList == null) || (skuList.size() < 9))
                {

                    AlertDialog.Builder ad = new AlertDialog.Builder(JalralinEntry.this, R.style.AlertConfirm);
                    ad.setTitle(R.string.prices);
                    Spanned sp;
                    // Html.fromHtml with a mode flag exists only from API 24; older devices use
                    // the single-argument form, which returns the same Spanned type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        sp = Html.fromHtml(getString(R.string.later), Html.FROM_HTML_MODE_LEGACY);
                    }
                    else
                    {
                        sp = Html.fromHtml(getString(R.string.later));
                    }
                    ad.setMessage(sp);
                    AlertDialog helpJalralin = ad.create();
                    helpJalralin.show();
                }
                else
                {
                    trialPopup = new PurchaseDialog(JalralinEntry.this, null);
                }
            }
            // Three more alerts are shown one after another. Each show puts its dialog above the
            // previous one, so the user meets them in reverse order, with the verstanden dialog on
            // top.
            AlertDialog.Builder ad = new AlertDialog.Builder(JalralinEntry.this, R.style.AlertConfirm);
            ad.setTitle(R.string.abos);
            Spanned sp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                sp = Html.fromHtml(getString(R.string.preise), Html.FROM_HTML_MODE_LEGACY);
            }
            else
            {
                sp = Html.fromHtml(getString(R.string.preise));
            }
            ad.setMessage(sp);
            AlertDialog helpJalralin = ad.create();
            helpJalralin.show();

            ad = new AlertDialog.Builder(JalralinEntry.this, R.style.AlertConfirm);
            ad.setTitle(R.string.offen);
            Spanned sp2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                sp2 = Html.fromHtml(getString(R.string.legung), Html.FROM_HTML_MODE_LEGACY);
            }
            else
            {
                sp2 = Html.fromHtml(getString(R.string.legung));
            }
            ad.setMessage(sp2);
            helpJalralin = ad.create();
            helpJalralin.show();

            ad = new AlertDialog.Builder(JalralinEntry.this, R.style.AlertConfirm);
            ad.setTitle(R.string.offen);
            Spanned sp3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                sp3 = Html.fromHtml(getString(R.string.verstanden), Html.FROM_HTML_MODE_LEGACY);
            }
            else
            {
                sp3 = Html.fromHtml(getString(R.string.verstanden));
            }
            ad.setMessage(sp3);
            // Only this okay button saves "daschon"; dismissing any dialog in another way leaves
            // the sequence to repeat on the next onCreate.
            ad.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    savePreference("daschon", "ja");
                }
            });
            helpJalralin = ad.create();
            helpJalralin.show();
        }

        // Runs after the level has been restored, so the arrows match a level loaded from
        // preferences.
        updateLevelButtons();
        // The version check runs only once per process unless onDestroy has reset the flag.
        if (JalralinEntry.isFirstRun)
        {
            UpdateChecker updateChecker = new UpdateChecker();
            updateChecker.checkForUpdate(JalralinEntry.this, "version");
        }
        JalralinEntry.isFirstRun = false;

        // "takt" counts from 1; it is initialised here when unset, so the parse below always has a
        // value.
        if (getPreference("takt").equals(""))
        {
            savePreference("takt", "1");
        }
        // The game starts by itself when takt minus 1 is not a multiple of 4. For example, takt 1
        // gives 0 (no start), takt 2 gives 1 (start), and takt 5 gives 4 (no start). A non-numeric
        // value makes Short.valueOf throw.
        int beat = (Short.valueOf(getPreference("takt")) - 1);
        if((beat % 4) != 0)
        {
            startJalralin();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Coming back from another activity reopens both purchase flags, so a new start press and its
     * purchase callback are handled again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        this.purchaseChecked = true;
        this.clickReady = true;
    }

    /**
     * Ends the per-press billing connection and closes both dialogs so none stays attached to this
     * destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (billingHelper != null)
        {
            billingHelper.endConnection();
        }
        billingHelper = null;
        if (shopDialog != null)
        {
            shopDialog.dismissDialog();
        }
        shopDialog = null;
        if (trialPopup != null)
        {
            trialPopup.dismissDialog();
        }
        trialPopup = null;

        // Resetting the static flags makes the next instance run the version check again and lets
        // the next baby toggle run the ranking check.
        showRanking = true;
        isFirstRun = true;
    }
}
