/*
 * Exercises the trial and popup clients against canned replies that TestHost serves per host.
 * TrialChecker parses a trial-server reply into stored values and cached code lists, and hands on
 * to the update check when the reply is missing. UpdateChecker turns a popup reply into an alert
 * dialog and remembers what it showed. BonusDialog stores a time for a code list once a code is
 * entered. MessageDialog shows only one kind of message.
 */
package app.trial;

import static jalralin.hopades.com.TestHost.replies;
import static jalralin.hopades.com.TestHost.requests;
import static jalralin.hopades.com.TestHost.settle;
import static jalralin.hopades.com.TestHost.startEntry;
import static jalralin.hopades.com.TestHost.store;
import static jalralin.hopades.com.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import app.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;

import jalralin.hopades.com.JalralinEntry;
import jalralin.hopades.com.R;
import jalralin.hopades.com.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * Used as keys into TestHost.replies, so each test decides what the trial server and the popup
     * server answer.
     */
    private static final String TRIAL = "www.trial-server.example";
    private static final String POPUP = "www.popup-server.example";

    private Activity activity;

    @Before
    public void freshHost() throws Exception {
        // TestHost.replies and TestHost.requests are static, so they are reset before every test.
        TestHost.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The fields are joined by the @#€ separator in this order: status, player name, start time, a
     * count and server time. Any code lists follow, and these must bring their own leading
     * separator.
     */
    private static String trialReply(String start, String today, String lists) {
        return "ok@#€Ann@#€" + start + "@#€7@#€" + today + lists;
    }

    @Test
    public void trialCheckAsksWithTheIdAndStoresTheReply() {
        replies.put(TRIAL, trialReply("2026-12-01 10:00:00", "2026-12-13 12:00:00", "@#€code6@#€jalralin_level_6@#€a"));
        JalralinEntry entry = startEntry();
        String id = stored(entry, "sID");
        // The generated id is 36 characters long and goes into the first request as the AID
        // parameter, next to mode=0.
        assertEquals(36, id.length());
        assertTrue(requests.get(0), requests.get(0).startsWith("https://" + TRIAL + "/DplusPID.php?")
                && requests.get(0).contains("&mode=0&AID=" + id + "&"));
        assertEquals("Ann", stored(entry, "player"));
        assertEquals("7", stored(entry, "aufrufe"));
        // Twelve days and two hours lie between start and server time, so 30 - 12 leaves 18 trial
        // days.
        assertEquals("18", stored(entry, "trials"));
        // Each code list arrives as a triple of code key, product id and a third field.
        assertEquals(Arrays.asList(Arrays.asList("code6", "jalralin_level_6", "a")), TrialChecker.getCachedLists());

        // Asking DeviceIdManager gives back the stored id, and the latest request then carries it
        // with mode=1.
        assertEquals(id, DeviceIdManager.getDeviceId(entry));
        assertTrue(requests.get(requests.size() - 1).contains("&mode=1&AID=" + id + "&"));

        // With no reply registered for the trial server, the checker goes on to the popup server's
        // update check, which it asks for the msgfor theme.
        replies.clear();
        new TrialChecker(entry, (short) 1, id, "DE");
        settle();
        assertTrue("no reply hands on to the update check", requests.get(requests.size() - 1)
                .startsWith("https://" + POPUP + "/popupback.php?theme=msgfor&"));
    }

    @Test
    public void trialDaysAreThirtyLessTheDaysUsed() {
        // Each case gives a start time, a server time and the expected trials value. Twelve and a
        // half days used give 18, so part days don't count. Exactly thirty days give 0, forty-two
        // days also give 0 rather than a negative number, and an unreadable start counts as no
        // days used.
        String[][] cases = {
                {"2026-12-01 10:00:00", "2026-12-13 22:00:00", "18"},
                {"2026-11-13 09:00:00", "2026-12-13 09:00:00", "0"},
                {"2026-11-01 09:00:00", "2026-12-13 09:00:00", "0"},
                {"unreadable", "2026-12-13 09:00:00", "30"}};
        for (String[] c : cases) {
            replies.put(TRIAL, trialReply(c[0], c[1], ""));
            new TrialChecker(activity, (short) 1, "id", "DE");
            settle();
            assertEquals(c[0], c[2], stored(activity, "trials"));
        }
        // A reply without the ok status leaves the previously stored trials value untouched.
        replies.put(TRIAL, "result: unknown id");
        store(activity, "trials", "5");
        new TrialChecker(activity, (short) 1, "id", "DE");
        settle();
        assertEquals("5", stored(activity, "trials"));
    }

    /**
     * Clears the last alert first, so a null result means this call showed nothing. It then serves
     * the reply for the given kind, runs the check and returns whatever alert it showed.
     */
    private AlertDialog popup(String reply, String kind) {
        ShadowAlertDialog.reset();
        replies.put(POPUP, reply);
        new UpdateChecker().checkForUpdate(activity, kind);
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updatePopupShowsTheReplyAndRemembersIt() {
        // The reply's parts are split by three different markers into title, message, version and
        // kind. The dialog shows the title and message, and "schonda" is set to "yes" once it has
        // been shown.
        AlertDialog shown = popup("News$%#@Version 3.3 is out@#%$3.3.0%$@#version", "version");
        assertEquals("News", shadowOf(shown).getTitle().toString());
        assertEquals("Version 3.3 is out", shadowOf(shown).getMessage().toString());
        assertEquals("yes", stored(activity, "schonda"));
        // The first request names the asked kind in its theme parameter.
        assertTrue(requests.get(0).startsWith("https://" + POPUP + "/popupback.php?theme=version&langu=e&"));

        // With no active network, an empty kind shows nothing. The version kind still shows a
        // dialog, and its message is the msgfor string.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(popup("", ""));
        assertEquals(activity.getString(R.string.msgfor), shadowOf(popup("", "version")).getMessage().toString());
    }

    @Test
    public void versionPopupIsShownOnceUnlessTheVersionIsNewer() {
        // After the first version popup, the same or an older version stays hidden and only a
        // higher version shows again. Other kinds show every time, and a reply with an empty title
        // or without markers shows nothing.
        assertTrue(popup("T$%#@M@#%$3.2.1%$@#version", "version").isShowing());
        assertNull("same version, seen", popup("T$%#@M@#%$3.2.1%$@#version", "version"));
        assertNull("older version, seen", popup("T$%#@M@#%$3.1.9%$@#version", "version"));
        assertTrue("newer version", popup("T$%#@M@#%$3.3.0%$@#version", "version").isShowing());
        assertTrue("other kinds always", popup("T$%#@M@#%$3.2.1%$@#ranking", "ranking").isShowing());
        assertNull("no title", popup("$%#@M@#%$3.3.0%$@#version", "version"));
        assertNull("no markers", popup("", "ranking"));
    }

    @Test
    public void bonusCodeStoresTheTimeForCodeListsOfKnownProducts() throws Exception {
        // Ten products, levels 5 to 14, are made known to the billing cache. The code list naming
        // jalralin_level_5 therefore counts as known, while the one naming an unknown product does
        // not.
        JalralinEntry entry = startEntry();
        List<SkuDetails> known = new ArrayList<>();
        for (int level = 0; level < 10; level++) {
            known.add(new SkuDetails("{\"productId\":\"jalralin_level_" + (level + 5) + "\",\"type\":\"inapp\"}"));
        }
        BillingManager.getInstance(entry, (result, purchases) -> { }).addSkuDetails(known);
        replies.put(TRIAL, trialReply("2026-12-01 10:00:00", "2026-12-02 10:00:00",
                "@#€bonus5@#€jalralin_level_5@#€a@#€bonusX@#€unknown@#€b"));
        new TrialChecker(entry, (short) 1, "id", "DE");
        settle();

        // The same dialog is opened twice. A four-digit entry closes it without storing anything,
        // and a five-digit entry stores the current time in milliseconds under the list's code key
        // "bonus5".
        for (String code : new String[] {"1234", "12345"}) {
            new BonusDialog(entry);
            Dialog bonus = ShadowDialog.getLatestDialog();
            ((EditText) bonus.findViewById(R.id.numeins)).setText(code);
            long before = System.currentTimeMillis();
            bonus.findViewById(R.id.senden).performClick();
            assertFalse(bonus.isShowing());
            if (code.length() == 4) {
                assertEquals("", stored(entry, "bonus5"));
            } else {
                assertTrue(Long.parseLong(stored(entry, "bonus5")) >= before);
            }
        }
        // The list whose product is unknown never gets a time stored, whatever was typed.
        assertEquals("", stored(entry, "bonusX"));
    }

    @Test
    public void messageDialogShowsOnlyTheLoadMessage() {
        // Of the two kinds, only "load" shows an alert, and its message is the weiter string.
        new MessageDialog().showMessage(activity, "sqlite", R.style.AlertConfirm);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        new MessageDialog().showMessage(activity, "load", R.style.AlertConfirm);
        assertEquals(activity.getString(R.string.weiter),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
