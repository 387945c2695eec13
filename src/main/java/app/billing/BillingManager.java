package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.e_2;

import jalralin.hopades.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import billingapi.AcknowledgeParams;
import billingapi.AcknowledgeResponseListener;
import billingapi.BillingSetupListener;
import billingapi.PurchaseHistoryListener;
import billingapi.PurchasesResponseListener;
import billingapi.PurchaseUpdateListener;
import billingapi.SkuDetailsListener;

/** Top level class for in app billing. */
public class BillingManager implements PurchaseUpdateListener {

    private final com.android.billingclient.api.b_2 billingClient;
    private final Activity context;
    private final PurchaseUpdateListener purchaseListener;
    private final HashMap<String, List<String>> skusByType;

    private static BillingManager instance = null;
    private static List<SkuDetails> skuDetailsCache = null;

    public BillingManager(Activity act, int levels, PurchaseUpdateListener listener) {
        context = act;
        purchaseListener = listener;
        skusByType = new HashMap<>();
        billingClient = com.android.billingclient.api.b_2.e(act).c(this).b().a();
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
                skus = Arrays.asList("yearly", "semester", "quartal");
                skusByType.put("subs", skus);
                break;
            default: break;
        }
    }

    private BillingManager(Activity act, PurchaseUpdateListener listener) {
        context = act;
        purchaseListener = listener;
        skusByType = new HashMap<>();
        List<String> skus = Arrays.asList("yearly", "semester", "quartal");
        skusByType.put("subs", skus);
        skus = Arrays.asList("jalralin_level_5", "jalralin_level_6", "jalralin_level_7", "jalralin_level_8", "jalralin_level_56", "jalralin_level_78", "jalralin_level_5678");
        skusByType.put("inapp", skus);

        billingClient = com.android.billingclient.api.b_2.e(act).c(this).b().a();
    }

    public static BillingManager getInstance(Activity act, PurchaseUpdateListener listener) {
        if (instance == null) {
            instance = new BillingManager(act, listener);
        }
        return instance;
    }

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
        if (billingClient.c()) {
            if (onConnected != null) {
                onConnected.run();
            }
        } else {
            billingClient.i(new BillingSetupListener() {
                @Override
                public void onServiceDisconnected() {
                }

                @Override
                public void onSetupFinished(e_2 e) {
                    if (e.b() == 0) {
                        if (onConnected != null) {
                            onConnected.run();
                        }
                    } else {
                        billingClient.g("inapp", new PurchasesResponseListener() {
                            @Override
                            public void onPurchasesResponse(e_2 e, List<Purchase> list) {
                                if (e.b() == 0 && list != null && list.size() > 0) {
                                    for (Purchase p: list) {
                                        if (p.b() != 1) {
                                            continue;
                                        }
                                        ArrayList<String> skus = p.f();
                                        storePurchase(skus.get(0), skus.get(0));
                                    }
                                }
                            }
                        });
                        billingClient.g("subs", new PurchasesResponseListener() {
                            @Override
                            public void onPurchasesResponse(e_2 e, List<Purchase> list) {
                                if (e.b() == 0 && list != null && list.size() > 0) {
                                    for (Purchase p: list) {
                                        if (p.b() != 1) {
                                            continue;
                                        }
                                        ArrayList<String> skus = p.f();
                                        storePurchase(skus.get(0), Long.toString(p.c() / (24 * 60 * 60 * 1000)));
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
    public void onPurchasesUpdated(e_2 e, List<Purchase> list) {
        purchaseListener.onPurchasesUpdated(e, list);
    }

    /**
     * Adds the given sku details to the shared cache, skipping skus that are already cached.
     */
    public void addSkuDetails(final List<SkuDetails> skuDetails) {
        if (skuDetailsCache == null) {
            skuDetailsCache = skuDetails;
        } else {
            for (SkuDetails skuDetail : skuDetails) {
                boolean isPresent = false;
                for (SkuDetails s : skuDetailsCache) {
                    if (skuDetail.c().equals(s.c())) {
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
        billingClient.b();
    }

    public List<SkuDetails> getSkuDetails() {
        return skuDetailsCache;
    }

    public List<String> getSkus(final String skuType) {
        return skusByType.get(skuType);
    }

    public void acknowledgePurchase(Purchase purchase) {
        if (purchase.b() == 1) {
            if (!purchase.g()) {
                AcknowledgeParams acknowledgePurchaseParams = AcknowledgeParams.newBuilder()
                    .setPurchaseToken(purchase.d())
                    .build();

                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertConfirm);
                dialog.setMessage(R.string.thanks);
                final AlertDialog alertExit = dialog.create();
                alertExit.show();

                billingClient.a(
                    acknowledgePurchaseParams,
                    new AcknowledgeResponseListener() {
                    @Override
                    public void onAcknowledged(e_2 e) {
                    }
                });
            }
        }
    }

    public void queryPurchaseHistory(final String skuType, final PurchaseHistoryListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.f(skuType, listener);
            }
        });
    }

    public void querySkuDetailsAsync(final String skuType, final List<String> skuList, final SkuDetailsListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                com.android.billingclient.api.f_2 params = com.android.billingclient.api.f_2.c()
                    .b(skuList)
                    .c(skuType).a();
                billingClient.h(params, listener);
            }
        });
    }

    public void launchBillingFlow(final SkuDetails sku) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                com.android.billingclient.api.d_2 flowParams = com.android.billingclient.api.d_2.a().b(sku).a();
                billingClient.d(context, flowParams);
            }
        });
    }
}
