/*
 * Builds and shows a Dialog that offers each in-app product as a grid cell, in ascending order of
 * price. A cell has the product title up to its first "(", the description, the price and a button
 * that starts the billing flow through BillingManager and then closes the dialog. Everything is
 * built and shown in the constructor, and dismissDialog closes the same dialog later.
 */
package jalralin.hopades.com;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static android.view.View.TEXT_ALIGNMENT_CENTER;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.GridLayout.spec;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import app.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PurchaseDialog{
    /**
     * Grows by 4 for each product; only 0, 4 and 8 map to the three shaded backgrounds, so the
     * fourth product and later get "#000000".
     */
    private int                    colorStep       = 0;
    private final Dialog           dialog;

    public PurchaseDialog(final Activity activity, final BillingManager billingManager, List<SkuDetails> skuItems, String title)
    {
        // Sorts the caller's list in place, by price.
        Collections.sort(skuItems, new Comparator <SkuDetails> () {
            @Override
            public int compare(final SkuDetails object1, final SkuDetails object2) {
                // Long.compare on micro-units orders the prices from cheapest up without the
                // overflow risk of subtracting two longs.
                return Long.compare(object1.getPriceAmountMicros(), object2.getPriceAmountMicros());
            }
        } );
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.purchase_dialogue);
        GridLayout grid = dialog.findViewById(R.id.prices_grid);

        for(final SkuDetails sku:skuItems) {
            GridLayout gridCell = new GridLayout(activity);
            // Two columns: the price goes in column 0 and the buy button in column 1, while the
            // name and the description span both.
            gridCell.setColumnCount(2);
            GridLayout.LayoutParams cell_params = new GridLayout.LayoutParams();
            cell_params.height = WRAP_CONTENT;
            cell_params.width = MATCH_PARENT;
            cell_params.columnSpec = spec(0,1); // column to place; span
            cell_params.setGravity(Gravity.CENTER);
            gridCell.setLayoutParams(cell_params);
            String bg_color;
            switch (colorStep)
            {  case 0: bg_color ="#FFAAAA"; break;
               case 4: bg_color ="#FF8888"; break;
               case 8: bg_color ="#FF6666"; break;
                default: bg_color = "#000000";
            }
            gridCell.setBackgroundColor(Color.parseColor(bg_color));
            grid.addView(gridCell);

            TextView text_name = new TextView(activity);
            text_name.setTypeface(Typeface.DEFAULT_BOLD);
            text_name.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            text_name.setBackgroundColor(Color.parseColor(bg_color));
            text_name.setTextSize(COMPLEX_UNIT_SP,20);
            text_name.setPadding(8, 0, 8, 0);
            text_name.setTextColor(Color.parseColor("#000000"));
            // indexOf returns -1 when the title has no "(", and substring then throws
            // StringIndexOutOfBoundsException, so each title must contain one.
            text_name.setText(sku.getTitle().substring(0,sku.getTitle().indexOf("(")));

            GridLayout.LayoutParams name_params = new GridLayout.LayoutParams();
            name_params.height = WRAP_CONTENT;
            name_params.width = MATCH_PARENT;
            name_params.setMargins(8,4,8,4);
            name_params.columnSpec = spec(0,2); // column to place; span
            text_name.setLayoutParams(name_params);
            gridCell.addView(text_name);


            TextView text_description = new TextView(activity);
            text_description.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            text_description.setBackgroundColor(Color.parseColor(bg_color));
            text_description.setTextSize(COMPLEX_UNIT_SP,16);
            text_description.setPadding(8, 0, 8, 0);
            text_description.setTextColor(Color.parseColor("#000000"));
            text_description.setText(sku.getDescription());

            GridLayout.LayoutParams description_params = new GridLayout.LayoutParams();
            description_params.height = WRAP_CONTENT;
            description_params.width = MATCH_PARENT;
            description_params.setMargins(8,4,8,4);
             description_params.columnSpec = spec(0,2); // column to place; span
            text_description.setLayoutParams(description_params);
            gridCell.addView(text_description);

            TextView text_price = new TextView(activity);
            text_price.setTypeface(Typeface.DEFAULT_BOLD);
            text_price.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            text_price.setBackgroundColor(Color.parseColor(bg_color));
            text_price.setTextSize(COMPLEX_UNIT_SP,22);
            text_price.setPadding(32, 8, 32, 8);
            text_price.setTextColor(Color.parseColor("#000000"));
            text_price.setText(sku.getPrice());
            GridLayout.LayoutParams price_params = new GridLayout.LayoutParams();
            price_params.height = WRAP_CONTENT;
            price_params.width = WRAP_CONTENT;
            price_params.setMargins(8,4,8,4);
            price_params.columnSpec = spec(0, 1);

            price_params.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            text_price.setLayoutParams(price_params);
            gridCell.addView(text_price);

            Button buyButton = new Button(activity);
            buyButton.setBackgroundColor(Color.parseColor("#0F589D"));
            buyButton.setTextColor(Color.parseColor("#FFFFFF"));
            buyButton.setText(R.string.kaufen);
            buyButton.setAllCaps(false);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // Starts the purchase for this product, then closes the dialog with the same
                     // three calls that dismissDialog uses.
                     billingManager.launchBillingFlow(sku);
                     dialog.hide();
                     dialog.dismiss();
                     dialog.cancel();
                }
            });
            GridLayout.LayoutParams buy_params = new GridLayout.LayoutParams();
            buy_params.height = WRAP_CONTENT;
            buy_params.width = WRAP_CONTENT;
            buy_params.setMargins(16, 8, 8, 8);
            buy_params.columnSpec = spec(1, 1);
            buy_params.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            buyButton.setLayoutParams(buy_params);
            gridCell.addView(buyButton);
            // Advances after each product, so the cell color depends only on its position in the
            // sorted list.
            colorStep += 4;
        }

        // Runs after every product cell is added, so it removes whatever is at index 0 of the
        // finished grid.
        grid.removeViewAt(0);
        dialog.show();
    }

    /**
     * Lets callers outside the constructor close the dialog, for example before the activity goes
     * away.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.hide();
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
