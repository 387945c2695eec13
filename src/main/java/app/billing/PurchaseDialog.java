/*
 * Builds a purchase dialog that lists known in-app products and subscriptions, each with its
 * title, description, price and a status-coloured button. The constructor gets product details
 * from BillingManager after a fixed pause. When at least nine details are available, it walks ten
 * known product ids in a fixed order and adds one grid row per match. Each row's colour comes from
 * stored preferences, read through getStoredValue and checked against day limits by isStillValid,
 * which mark it as bought, unlocked by a code, or neither. With fewer details it shows a "later"
 * alert and starts asynchronous queries for both product types. dismissDialog closes whatever
 * dialog the constructor built.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.trial.TrialChecker;

import jalralin.hopades.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All of the work happens inside the constructor, which fills the fields below in one pass;
 * afterwards only dismissDialog touches the built dialog.
 */
public class PurchaseDialog {
    /**
     * Hosts both dialogs and supplies the context for every created view and for the preference
     * lookups; the constructor checks it for destruction before starting and again before showing.
     */
    private final Activity activity;

    /**
     * Stays null when the activity is already destroyed on entry or when fewer than nine details
     * are available; dismissDialog tests for this.
     */
    private Dialog dialog = null;
    /**
     * Grid taken from the prices_grid view of the dialog layout; it receives the optional legend
     * row and then one child grid per matched product.
     */
    private GridLayout prices;

    /**
     * Null only when the constructor returns early because the activity was destroyed.
     */
    private BillingManager billing = null;
    /**
     * Details as returned by getSkuDetails; the list size decides between building the product
     * dialog and showing the alert.
     */
    private List<SkuDetails> skus = null;

    /**
     * Grows by 4 after each product row, so it always equals four times the number of rows already
     * added; for example the fourth row is built with 12. It selects the row shade and, when
     * ownedSkus is null, the heading.
     */
    private int rowOffset = 0;

    /**
     * Converts the current time to whole days since the Unix epoch by integer division with
     * 86,400,000 ms per day, then compares inclusively. For example, tage 20183 is still valid on
     * day 20183 but no longer on day 20184.
     */
    private boolean isStillValid(long tage) {
        long heute = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        return heute <= tage;
    }

    /**
     * Reads from the application's default shared preferences and returns "" when the key is
     * absent. Callers pass product ids as well as the keys taken from code lists.
     */
    private String getStoredValue(String key) {
        String garantie_bis = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(key, "");
        return garantie_bis;
    }

    /**
     * ownedSkus is only ever tested for null and its contents are never read. When it is null, the
     * dialog gets a legend, headings and buttons only on bought or code rows; otherwise headings
     * are omitted and every row gets a button.
     */
    public PurchaseDialog(Activity a, List<String> ownedSkus) {
        this.activity = a;
        // Returning here leaves billing and dialog null, so a later dismissDialog does nothing.
        if (activity.isDestroyed()) {
            return;
        }
        billing = BillingManager.getInstance(activity, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {

            }
        });
        // Details are read only after a fixed 4000 ms pause on the calling thread; an interrupt
        // ends the pause early and is otherwise ignored.
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
        }
        // Null and short lists both lead to the alert branch below.
        skus = billing.getSkuDetails();
        // At least nine entries are required before the dialog is built.
        if (skus != null && skus.size() >= 9) {
            // The layout purchase_dialogue must contain the views with ids products and
            // prices_grid, because both are looked up without a null check.
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.purchase_dialogue);

            RelativeLayout products = dialog.findViewById(R.id.products);
            products.setBackgroundColor(Color.parseColor("#FFFFFF"));

            prices = dialog.findViewById(R.id.prices_grid);
            // Records whether at least one detail matched one of the ten ids; it alone decides
            // whether the dialog is shown.
            boolean valid = false;
            // Rows always come out in this fixed product order, whatever order the SKU list has.
            // For each of the ten indices, only the product id assigned to that index matches. A
            // product id that appears twice in the list yields two rows.
            for (int i = 0; i < 10; ++i) {
                for (SkuDetails details : skus) {
                    // The nine-entry check counts every detail, so details with other ids count
                    // toward it without ever producing a row.
                    if ((i == 0 && details.getSku().equals("jalralin_level_5"))
                        || (i == 1 && details.getSku().equals("jalralin_level_6"))
                        || (i == 2 && details.getSku().equals("jalralin_level_7"))
                        || (i == 3 && details.getSku().equals("jalralin_level_8"))
                        || (i == 4 && details.getSku().equals("jalralin_level_56"))
                        || (i == 5 && details.getSku().equals("jalralin_level_78"))
                        || (i == 6 && details.getSku().equals("jalralin_level_5678"))
                        || (i == 7 && details.getSku().equals("quartal"))
                        || (i == 8 && details.getSku().equals("semester"))
                        || (i == 9 && details.getSku().equals("yearly"))
                    ) {
                        // Set on the first match and never cleared.
                        valid = true;

                        // The legend row is built only when ownedSkus is null and index 0 matched,
                        // which means jalralin_level_5 is present. It is added to the grid before
                        // that product's row, and its three columns hold the legend text and two
                        // sample buttons.
                        if (ownedSkus == null && i == 0) {
                            GridLayout this_column = new GridLayout(activity);
                            this_column.setColumnCount(3);

                            TextView legend = new TextView(activity);
                            legend.setText(R.string.legend);
                            legend.setTypeface(Typeface.DEFAULT_BOLD);
                            legend.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            legend.setBackgroundColor(Color.parseColor("#9999FF"));
                            legend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            legend.setPadding(28,4,24,4);
                            legend.setTextColor(Color.parseColor("#000000"));
                            GridLayout.LayoutParams text_params = new GridLayout.LayoutParams();
                            text_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            text_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            text_params.setMargins(0,0,0,0);
                            text_params.columnSpec = GridLayout.spec(0,1,1.0f);
                            text_params.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            legend.setLayoutParams(text_params);
                            this_column.addView(legend);

                            Button purchaseButton = new Button(activity);
                            purchaseButton.setBackgroundColor(Color.parseColor("#0F589D"));
                            purchaseButton.setTextColor(Color.parseColor("#FFFFFF"));
                            purchaseButton.setText(R.string.kaufen);
                            purchaseButton.setAllCaps(false);
                            GridLayout.LayoutParams purchase_params = new GridLayout.LayoutParams();
                            purchase_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            purchase_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            purchase_params.setMargins(8,8,12,8);
                            purchase_params.columnSpec = GridLayout.spec(1,1,1.0f);
                            purchase_params.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            purchaseButton.setLayoutParams(purchase_params);

                            // Uses the same green and label that bought product rows get on their
                            // own button.
                            Button boughtButton = new Button(activity);
                            boughtButton.setBackgroundColor(Color.parseColor("#0F9D58"));
                            boughtButton.setTextColor(Color.parseColor("#FFFFFF"));
                            boughtButton.setText(R.string.bought);
                            boughtButton.setAllCaps(false);
                            GridLayout.LayoutParams bought_params = new GridLayout.LayoutParams();
                            bought_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            bought_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            bought_params.setMargins(12,8,8,8);
                            bought_params.columnSpec = GridLayout.spec(1,1,1.0f);
                            bought_params.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            boughtButton.setLayoutParams(bought_params);
                            this_column.addView(boughtButton);

                            // Uses the same yellow, dark-blue text and label that code-unlocked
                            // product rows get.
                            Button codesButton = new Button(activity);
                            codesButton.setBackgroundColor(Color.parseColor("#CFCF58"));
                            codesButton.setTextColor(Color.parseColor("#00008F"));
                            codesButton.setText(R.string.codes);
                            codesButton.setAllCaps(false);
                            GridLayout.LayoutParams codes_params = new GridLayout.LayoutParams();
                            codes_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            codes_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            codes_params.setMargins(12,8,8,8);
                            codes_params.columnSpec = GridLayout.spec(2,1,1.0f);
                            codes_params.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            codesButton.setLayoutParams(codes_params);
                            this_column.addView(codesButton);

                            prices.addView(this_column);
                        }

                        // A product counts as bought when its stored value under its own id either
                        // equals the id or names a day index that is still valid.
                        boolean bought = false;
                        if (getStoredValue(details.getSku()) != "") {
                            // A stored value equal to the product id itself marks a purchase with
                            // no expiry.
                            if (getStoredValue(details.getSku()).equals(details.getSku())) {
                                bought = true;
                            } else {
                                // Any other stored value is parsed as a day index, and
                                // Long.parseLong throws NumberFormatException if it is not
                                // numeric. quartal, semester and yearly add 92, 183 and 366 days,
                                // while other products use the stored day as it is. For example,
                                // semester stored as 20000 stays valid through day 20183.
                                long current_expiration = Long.parseLong(getStoredValue(details.getSku()));
                                if (details.getSku().compareTo("quartal") == 0) {
                                    current_expiration += 92;
                                } else if (details.getSku().compareTo("semester") == 0) {
                                    current_expiration += 183;
                                } else if (details.getSku().compareTo("yearly") == 0) {
                                    current_expiration += 366;
                                }
                                bought = isStillValid(current_expiration);
                            }
                        }

                        // Code unlocks are only looked at for products that are not bought, so
                        // bought wins when both would apply.
                        boolean code = false;
                        if (bought == false) {
                            // In each cached list, element 1 is compared with the product id and
                            // element 0 is the preference key holding a time in milliseconds. Each
                            // matching list that has a stored value overwrites code, so the last
                            // such list decides.
                            for (ArrayList<String> codelist : TrialChecker.getCachedLists()) {
                                if (codelist.get(1).equals(details.getSku())) {
                                    if (getStoredValue(codelist.get(0)).equals("") == false) {
                                        // Milliseconds are turned into whole days by integer
                                        // division; for example, 8,640,000,000 ms gives 100.
                                        long tage = (Long.parseLong(getStoredValue(codelist.get(0))) / 1000 / 60 / 60 / 24);
                                        long zugabe = 92; // benutze Quartalszugabe
                                        // The default of 92 applies to every id other than
                                        // semester and yearly, so a level product unlocked by a
                                        // code also gets 92 days. For example, day 100 on quartal
                                        // stays valid through day 192.
                                        if (codelist.get(1).compareTo("quartal") == 0) {
                                            zugabe = 92;
                                        } else if (codelist.get(1).compareTo("semester") == 0) {
                                            zugabe = 183;
                                        } else if (codelist.get(1).compareTo("yearly") == 0) {
                                            zugabe = 366;
                                        }
                                        code = isStillValid(tage + zugabe);
                                    }
                                }
                            }
                        }

                        // The row shade depends first on state (bought green, code yellow,
                        // otherwise blue) and then on rowOffset, so the same product can get a
                        // different shade when earlier products are missing.
                        String background = null;
                        if (bought) {
                            // Shades are chosen by row position, not by product. With all ten
                            // products present, offset 0 is jalralin_level_5, 16 is
                            // jalralin_level_56, 24 is jalralin_level_5678, and 28 is quartal.
                            switch (rowOffset) {
                                case 0:
                                    background = "#BBFFBB";
                                    break;
                                case 4:
                                    background = "#AAFFAA";
                                    break;
                                case 8:
                                    background = "#99FF99";
                                    break;
                                case 12:
                                    background = "#88FF88";
                                    break;
                                case 16:
                                    background = "#BBFFBB";
                                    break;
                                case 20:
                                    background = "#AAFFAA";
                                    break;
                                case 24:
                                    background = "#BBFFBB";
                                    break;
                                case 28:
                                    background = "#BBFFBB";
                                    break;
                                case 32:
                                    background = "#AAFFAA";
                                    break;
                                case 36:
                                    background = "#99FF99";
                                    break;
                                default:
                                    background = null;
                                    break;
                            }
                        } else if (code) {
                            // The yellow shades follow the same offset pattern as the green ones
                            // above, marking rows unlocked by a code.
                            switch (rowOffset) {
                                case 0:
                                    background = "#FFFF77";
                                    break;
                                case 4:
                                    background = "#F7F777";
                                    break;
                                case 8:
                                    background = "#EFEF77";
                                    break;
                                case 12:
                                    background = "#E7E777";
                                    break;
                                case 16:
                                    background = "#FFFF77";
                                    break;
                                case 20:
                                    background = "#F7F777";
                                    break;
                                case 24:
                                    background = "#FFFF77";
                                    break;
                                case 28:
                                    background = "#FFFF77";
                                    break;
                                case 32:
                                    background = "#F7F777";
                                    break;
                                case 36:
                                    background = "#EFEF77";
                                    break;
                                default:
                                    background = null;
                                    break;
                            }
                        } else {
                            // The blue shades mark rows that are neither bought nor unlocked,
                            // again following the same offsets.
                            switch (rowOffset) {
                                case 0:
                                    background = "#BBBBFF";
                                    break;
                                case 4:
                                    background = "#AAAAFF";
                                    break;
                                case 8:
                                    background = "#9999FF";
                                    break;
                                case 12:
                                    background = "#8888FF";
                                    break;
                                case 16:
                                    background = "#BBBBFF";
                                    break;
                                case 20:
                                    background = "#AAAAFF";
                                    break;
                                case 24:
                                    background = "#BBBBFF";
                                    break;
                                case 28:
                                    background = "#BBBBFF";
                                    break;
                                case 32:
                                    background = "#AAAAFF";
                                    break;
                                case 36:
                                    background = "#9999FF";
                                    break;
                                default:
                                    background = null;
                                    break;
                            }
                        }

                        // The per-product grid has two columns. The heading, note, title and
                        // description span both columns, and the price sits in column 0 with the
                        // button in column 1.
                        GridLayout this_column = new GridLayout(activity);
                        this_column.setColumnCount(2);
                        this_column.setBackgroundColor(Color.parseColor(background));
                        GridLayout.LayoutParams matrix_params = new GridLayout.LayoutParams();
                        matrix_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        matrix_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        matrix_params.columnSpec = GridLayout.spec(0,1);
                        matrix_params.setGravity(Gravity.CENTER);
                        this_column.setLayoutParams(matrix_params);

                        // The heading and note labels are created for every row but are added only
                        // by the switch below.
                        TextView jalralin_level = new TextView(activity);
                        jalralin_level.setTypeface(Typeface.DEFAULT_BOLD);
                        jalralin_level.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        jalralin_level.setBackgroundColor(Color.parseColor("#DDDDFF"));
                        jalralin_level.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        jalralin_level.setPadding(8,4,8,4);
                        jalralin_level.setTextColor(Color.parseColor("#000000"));
                        GridLayout.LayoutParams level_params = new GridLayout.LayoutParams();
                        level_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        level_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        level_params.setMargins(0,0,0,0);
                        level_params.columnSpec = GridLayout.spec(0,2);
                        jalralin_level.setLayoutParams(level_params);

                        TextView note_text = new TextView(activity);
                        note_text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        note_text.setBackgroundColor(Color.parseColor("#DDDDFF"));
                        note_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        note_text.setPadding(8,4,8,4);
                        note_text.setTextColor(Color.parseColor("#000000"));
                        GridLayout.LayoutParams note_params = new GridLayout.LayoutParams();
                        note_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        note_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        note_params.setMargins(0,0,0,4);
                        note_params.columnSpec = GridLayout.spec(0,2);
                        note_text.setLayoutParams(note_params);

                        // Headings are keyed to offsets, not product ids. With all ten present
                        // they land on jalralin_level_5, jalralin_level_56, jalralin_level_5678
                        // and quartal. Without jalralin_level_6, the offsets shift:
                        // jalralin_level_78 takes offset 16 and gets zweistufen, quartal takes 24
                        // and gets allestufen, and semester takes 28 and gets zeitspanne.
                        if (ownedSkus == null) {
                            switch (rowOffset) {
                                case 0:
                                    jalralin_level.setText(R.string.einestufen);
                                    this_column.addView(jalralin_level);
                                    note_text.setText(R.string.nachtestph);
                                    this_column.addView(note_text);
                                    break;
                                case 16:
                                    jalralin_level.setText(R.string.zweistufen);
                                    this_column.addView(jalralin_level);
                                    note_text.setText(R.string.nachtestph);
                                    this_column.addView(note_text);
                                    break;
                                case 24:
                                    jalralin_level.setText(R.string.allestufen);
                                    this_column.addView(jalralin_level);
                                    note_text.setText(R.string.nachtestph);
                                    this_column.addView(note_text);
                                    break;
                                case 28:
                                    jalralin_level.setText(R.string.zeitspanne);
                                    this_column.addView(jalralin_level);
                                    note_text.setText(R.string.nichtautom);
                                    this_column.addView(note_text);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The title label uses the row shade so that it blends with the row
                        // background.
                        TextView matrixbezeichnung = new TextView(activity);
                        matrixbezeichnung.setTypeface(Typeface.DEFAULT_BOLD);
                        matrixbezeichnung.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        matrixbezeichnung.setBackgroundColor(Color.parseColor(background));
                        matrixbezeichnung.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        matrixbezeichnung.setPadding(8,0,8,0);
                        matrixbezeichnung.setTextColor(Color.parseColor("#000000"));
                        // Text returned by getTitle() is cut at its first "(", keeping everything before
                        // it. For example, "Abc (Xyz)" becomes "Abc ", with the trailing space
                        // kept.
                        if (details.getTitle().contains("(") == false) {
                            matrixbezeichnung.setText(details.getTitle());
                        } else {
                            matrixbezeichnung.setText(details.getTitle().substring(0, details.getTitle().indexOf("(")));
                        }
                        GridLayout.LayoutParams text_params = new GridLayout.LayoutParams();
                        text_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        text_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        text_params.setMargins(8,4,8,4);
                        text_params.columnSpec = GridLayout.spec(0,2);
                        matrixbezeichnung.setLayoutParams(text_params);
                        this_column.addView(matrixbezeichnung);

                        TextView description = new TextView(activity);
                        description.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        description.setBackgroundColor(Color.parseColor(background));
                        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        description.setPadding(8,0,8,0);
                        description.setTextColor(Color.parseColor("#000000"));
                        // The description is shown exactly as the billing details supply it, with
                        // no trimming.
                        description.setText(details.getDescription());
                        GridLayout.LayoutParams description_params = new GridLayout.LayoutParams();
                        description_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        description_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        description_params.setMargins(8,4,8,4);
                        description_params.columnSpec = GridLayout.spec(0, 2);
                        description.setLayoutParams(description_params);
                        this_column.addView(description);

                        TextView price = new TextView(activity);
                        price.setTypeface(Typeface.DEFAULT_BOLD);
                        price.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        price.setBackgroundColor(Color.parseColor(background));
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        price.setPadding(32,8,32,8);
                        price.setTextColor(Color.parseColor("#000000"));
                        // The price is the formatted string from the billing details, placed on
                        // the left in column 0.
                        price.setText(details.getPrice());
                        GridLayout.LayoutParams price_params = new GridLayout.LayoutParams();
                        price_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        price_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        price_params.setMargins(8,4,8,4);
                        price_params.columnSpec = GridLayout.spec(0,1);
                        price_params.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        price.setLayoutParams(price_params);
                        this_column.addView(price);

                        // The button follows the same precedence as the row shade: bought first,
                        // then code, then the default purchase look.
                        Button buybutton = new Button(activity);
                        buybutton.setBackgroundColor(Color.parseColor(bought ? "#0F9D58" : (code ? "#CFCF58" : "#0F589D")));
                        // Only the yellow code state uses dark-blue text; the green and blue
                        // states use white.
                        buybutton.setTextColor(code ? Color.parseColor("#00008F") : Color.parseColor("#FFFFFF"));
                        buybutton.setText(bought ? R.string.bought : (code ? R.string.codes : R.string.kaufen));
                        buybutton.setAllCaps(false);
                        buybutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        GridLayout.LayoutParams buy_params = new GridLayout.LayoutParams();
                        buy_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        buy_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        buy_params.setMargins(16, 8, 8, 8);
                        buy_params.columnSpec = GridLayout.spec(1,1);
                        buy_params.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        buybutton.setLayoutParams(buy_params);
                        // When ownedSkus is null, rows that are neither bought nor code-unlocked
                        // get no button, so they show only their title, description and price.
                        if (ownedSkus != null || bought || code) {
                            this_column.addView(buybutton);
                        }

                        // Rows are appended in matching order, so the grid order follows the fixed
                        // index order and not the detail list.
                        prices.addView(this_column);
                        // The offset advances only after a row has been added, so the next matched
                        // product gets the next shade and heading slot.
                        rowOffset += 4;
                    }
                }
            }

            prices.removeViewAt(0);
            // The activity may have been destroyed during the pause or while the rows were built;
            // returning here leaves the dialog built but never shown.
            if (activity.isDestroyed()) {
                return;
            }
            // When no detail matched any of the ten ids, the dialog is built but stays hidden.
            if (valid) dialog.show();
        } else {
            // The alert shows the HTML string later. Releases before Android N use the
            // single-argument fromHtml, and newer ones use the legacy mode flag.
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.AlertConfirm);
            alertDialog.setTitle(R.string.prices);
            alertDialog.setMessage(
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    ? Html.fromHtml(activity.getString(R.string.later))
                    : Html.fromHtml(activity.getString(R.string.later), Html.FROM_HTML_MODE_LEGACY)
            );
            alertDialog.create().show();

            // Both queries run asynchronously and only hand their results to addSkuDetails; this
            // constructor has already returned by then and does not rebuild the dialog.
            billing.querySkuDetailsAsync("inapp", billing.getSkus("inapp"), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    // Failed or empty responses leave the stored details unchanged.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        billing.addSkuDetails(skuDetailsList);
                    }
                }
            });
            // Subscriptions are queried with the ids getSkus returns for subs, and successful
            // responses are stored the same way as the inapp results.
            billing.querySkuDetailsAsync("subs", billing.getSkus("subs"), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        billing.addSkuDetails(skuDetailsList);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no product dialog was built. Otherwise it calls hide, dismiss and cancel
     * on the same dialog in that order.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.hide();
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
