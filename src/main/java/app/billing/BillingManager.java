/*
 * Wraps a Play Billing client, keeping sku id lists grouped under the types "inapp" and "subs".
 * getInstance builds one shared manager that knows every sku, while the public constructor
 * registers only the skus for one level. The query, purchase-history and launch methods all go
 * through runWhenConnected, which connects the client on first use. Purchase updates arrive at
 * onPurchasesUpdated because the client is built with this object as its listener, and they are
 * then passed to the caller's listener. Sku details are kept in a static cache that all instances
 * share. When connection setup fails, known purchases are written to the default shared
 * preferences.
 */
package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import jalralin.hopades.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Top level class for in app billing. */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Built with this object as its purchases-updated listener, so every purchase result passes
     * through onPurchasesUpdated.
     */
    private final BillingClient billingClient;
    private final Activity context;
    private final PurchasesUpdatedListener purchaseListener;
    /**
     * Maps a billing sku type ("inapp" or "subs") to the sku ids that the constructor registered
     * for it.
     */
    private final HashMap<String, List<String>> skusByType;

    /**
     * Set on the first getInstance call and never cleared, so later calls return the same object.
     */
    private static BillingManager instance = null;
    /**
     * Static, so every BillingManager shares it; it stays null until the first addSkuDetails call.
     */
    private static List<SkuDetails> skuDetailsCache = null;

    /**
     * Registers only the skus for one level. For example, levels 6 gives the inapp skus level_6,
     * level_56 and level_5678. Any value outside 5..9 leaves the map empty, so getSkus then
     * returns null for both types.
     */
    public BillingManager(Activity act, int levels, PurchasesUpdatedListener listener) {
        context = act;
        purchaseListener = listener;
        skusByType = new HashMap<>();
        billingClient = BillingClient.newBuilder(act).setListener(this).enablePendingPurchases().build();
        List<String> skus;
        switch(levels) {
            case 5:
                skus = Arrays.asList("jalralin_level_5", "jalralin_level_56", "jalralin_level_5678");
                skusByType.put("inapp", skus);
                break;
            case 6:
                skus = Arrays.asList("jalralin_level_6", "jalralin_level_56", "jalralin_level_5678");
                skusByType.put("inapp", skus);
                break;
            case 7:
                skus = Arrays.asList("jalralin_level_7", "jalralin_level_78", "jalralin_level_5678");
                skusByType.put("inapp", skus);
                break;
            case 8:
                skus = Arrays.asList("jalralin_level_8", "jalralin_level_78", "jalralin_level_5678");
                skusByType.put("inapp", skus);
                break;
            case 9:
                // Level 9 is the only case that fills "subs" instead of "inapp".
                skus = Arrays.asList("yearly", "semester", "quartal");
                skusByType.put("subs", skus);
                break;
            default: break;
        }
    }

    /**
     * Registers all three subscription skus and all seven in-app skus, covering every list the
     * level constructor can produce.
     */
    private BillingManager(Activity act, PurchasesUpdatedListener listener) {
        context = act;
        purchaseListener = listener;
        skusByType = new HashMap<>();
        List<String> skus = Arrays.asList("yearly", "semester", "quartal");
        skusByType.put("subs", skus);
        skus = Arrays.asList("jalralin_level_5", "jalralin_level_6", "jalralin_level_7", "jalralin_level_8", "jalralin_level_56", "jalralin_level_78", "jalralin_level_5678");
        skusByType.put("inapp", skus);

        billingClient = BillingClient.newBuilder(act).setListener(this).enablePendingPurchases().build();
    }

    /**
     * The activity and listener from the first call are kept; the arguments of any later call are
     * ignored.
     */
    public static BillingManager getInstance(Activity act, PurchasesUpdatedListener listener) {
        if (instance == null) {
            instance = new BillingManager(act, listener);
        }
        return instance;
    }

    /**
     * commit writes synchronously before returning. Values go to the app-wide default preferences,
     * so keys are sku ids shared with any other user of those preferences.
     */
    private void storePurchase(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Runs the action once the billing client is connected. If the connection setup
     * does not succeed, the known purchases are queried and stored in the preferences instead.
     */
    private void runWhenConnected(final Runnable onConnected) {
        // If the client is already connected, the action runs at once on the calling thread and no
        // setup callback is involved.
        if (billingClient.isReady()) {
            if (onConnected != null) {
                onConnected.run();
            }
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(BillingResult e) {
                    // 0 is BillingResponseCode.OK. Only a successful setup runs the deferred
                    // action.
                    if (e.getResponseCode() == 0) {
                        if (onConnected != null) {
                            onConnected.run();
                        }
                    } else {
                        // On failed setup the requested action is dropped. Both purchase types are
                        // queried instead, and their results are stored asynchronously in either
                        // order.
                        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult e, List<Purchase> list) {
                                if (e.getResponseCode() == 0 && list != null && list.size() > 0) {
                                    for (Purchase p: list) {
                                        // 1 is PurchaseState.PURCHASED, so pending and unspecified
                                        // purchases are not stored.
                                        if (p.getPurchaseState() != 1) {
                                            continue;
                                        }
                                        ArrayList<String> skus = p.getSkus();
                                        // Only the first sku of a purchase is recorded; the sku id
                                        // serves as both key and value.
                                        storePurchase(skus.get(0), skus.get(0));
                                    }
                                }
                            }
                        });
                        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult e, List<Purchase> list) {
                                if (e.getResponseCode() == 0 && list != null && list.size() > 0) {
                                    for (Purchase p: list) {
                                        if (p.getPurchaseState() != 1) {
                                            continue;
                                        }
                                        ArrayList<String> skus = p.getSkus();
                                        // Stores the purchase day as whole days since the epoch,
                                        // using integer division by 86,400,000 ms. For example, a
                                        // purchase time of 172,800,000 ms is stored as "2".
                                        storePurchase(skus.get(0), Long.toString(p.getPurchaseTime() / (24 * 60 * 60 * 1000)));
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult e, List<Purchase> list) {
        // Success and error results are passed on unchanged, including a null purchase list.
        purchaseListener.onPurchasesUpdated(e, list);
    }

    /**
     * Adds the given sku details to the shared cache, skipping skus that are already cached.
     */
    public void addSkuDetails(final List<SkuDetails> skuDetails) {
        // The first list is stored by reference, so later additions go into the caller's own list.
        if (skuDetailsCache == null) {
            skuDetailsCache = skuDetails;
        } else {
            for (SkuDetails skuDetail : skuDetails) {
                boolean isPresent = false;
                for (SkuDetails s : skuDetailsCache) {
                    // Duplicates are matched by sku id. The scan does not stop at a match, so
                    // every cached entry is compared for each new item.
                    if (skuDetail.getSku().equals(s.getSku())) {
                        isPresent = true;
                    }
                }
                if (!isPresent) {
                    skuDetailsCache.add(skuDetail);
                }
            }
        }
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    public List<SkuDetails> getSkuDetails() {
        // Returns the shared cached list itself, or null if addSkuDetails has never been called.
        return skuDetailsCache;
    }

    public List<String> getSkus(final String skuType) {
        // Returns null for a type that has no registered list.
        return skusByType.get(skuType);
    }

    public void acknowledgePurchase(Purchase purchase) {
        // Only purchased, not yet acknowledged purchases are acknowledged; pending ones are left
        // for a later call.
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

                // The thank-you dialog is shown before the acknowledge request is sent, whatever
                // its result turns out to be.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertConfirm);
                dialog.setMessage(R.string.thanks);
                final AlertDialog alertExit = dialog.create();
                alertExit.show();

                // The acknowledge result is not inspected.
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult e) {
                    }
                });
            }
        }
    }

    public void queryPurchaseHistory(final String skuType, final PurchaseHistoryResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // The history query is deferred until the client is connected; if setup fails, the
                // listener is never called.
                billingClient.queryPurchaseHistoryAsync(skuType, listener);
            }
        });
    }

    public void querySkuDetailsAsync(final String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Builds the request inside the deferred action, so it is created only once the
                // client is connected.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(skuType).build();
                billingClient.querySkuDetailsAsync(params, listener);
            }
        });
    }

    public void launchBillingFlow(final SkuDetails sku) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Launches from the activity stored at construction, not the current one.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
                billingClient.launchBillingFlow(context, flowParams);
            }
        });
    }
}
