/*
 * Shows a dialog in which a five-character entry unlocks timed products, with billing data from
 * the BillingManager singleton. The constructor builds the dialog and caps the activity's font
 * scale. It then wires the send button and shows the dialog. On send, the handler polls for SKU
 * details, matches them against TrialChecker's cached lists and stores a first-use timestamp per
 * matching product. It then closes the dialog through dismissDialog.
 */
package app.trial;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import app.billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import jalralin.hopades.com.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BonusDialog {

    private BillingManager billing = null;
    private List<SkuDetails> skuDetails = null;
    private final Activity activity;
    private Dialog dialog;

    public BonusDialog(final Activity activity) {

        this.activity = activity;
        // Returning here leaves dialog null, so no dialog is built and dismissDialog does nothing.
        if(activity.isDestroyed()) return;

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.bonus_dialogue);
        final GridLayout myGrid = dialog.findViewById(R.id.bonus_grid);
        myGrid.setBackgroundColor(Color.parseColor("#BBBBBB"));

        // Purchase updates are ignored here; the listener only satisfies getInstance.
        final PurchasesUpdatedListener purchaseUpdateListener = (billingResult1, purchases) -> {};
        billing = BillingManager.getInstance(activity,purchaseUpdateListener);
        skuDetails = billing.getSkuDetails();

        //überprüfe ob fontScale zu groß und setze auf zulässigen Wert
        final Configuration configuration = activity.getResources().getConfiguration();
        final float fontScale = configuration.fontScale;
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The cap is applied to the activity's own Resources, so it affects more than this dialog:
        // a scale of 1.15 becomes 0.8, while 0.7 is kept.
        if(fontScale > 0.8f) {
            configuration.fontScale = 0.80f;
            configuration.setTo(configuration);
            activity.getResources().updateConfiguration(configuration, metrics);
        }

        final View.OnClickListener onClickListener = view -> {
            String num = "";

            EditText editText = dialog.findViewById(R.id.numeins);
            num = editText.getText().toString();

            // Any other length, including an empty field, skips straight to closing the dialog.
            if(num.length() == 5) {

                //warte verbindung zum Playstore
                long start0 = new Date().getTime();
                // Polls until at least 10 SKU details are present or 8000 ms have passed; after
                // the timeout the list may still be null or shorter.
                while(skuDetails == null || skuDetails.size() < 10) {
                    if (new Date().getTime() - start0 >= 8000) break;
                    skuDetails = billing.getSkuDetails();
                }

                final ArrayList<ArrayList<String>> lists = TrialChecker.getCachedLists();

                //für jedes passende Produkt Zeitstempel speichern, falls noch keiner vorhanden
                if (skuDetails != null) {
                    for (final SkuDetails skuDetail : skuDetails) {
                        for(final ArrayList<String> list : lists) {
                            // Each cached list needs at least two entries: index 1 is matched
                            // against the SKU id, and index 0 is the preference key.
                            if(list.get(1).equals(skuDetail.getSku())) {
                                // An existing timestamp is never overwritten, so the first
                                // recorded time for a product is kept.
                                if(readPreference(list.get(0)).equals("")) {
                                    writePreference(list.get(0), Long.toString(new Date().getTime()));
                                } else if(num.equals("")) {
                                }
                            }
                        }
                    }
                }

            }

            // Runs on every click, whether or not the entry had five characters.
            dismissDialog();

        };

        dialog.findViewById(R.id.senden).setOnClickListener(onClickListener);

        if(activity.isDestroyed()) return;
        dialog.show();

    }

    //liest Preferences-Daten
    private String readPreference(final String keyText) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        return sharedPref.getString(keyText,"");
    }

    //schreibe Preferences-Daten
    private void writePreference(final String key, final String data) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        final SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, data);
        // commit writes synchronously, so the timestamp is stored before the loop moves on.
        editor.commit();
    }

    //Dialog schließen
    public void dismissDialog() {
        // Null when the constructor returned early for a destroyed activity.
        if(dialog != null) {
            dialog.hide();
            dialog.dismiss();
            dialog.cancel();
        }
    }

}
