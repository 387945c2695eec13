/*
 * Drives the entry screen by tapping its buttons and reading back stored preferences, drawables,
 * texts and the "values" extra of each activity it starts. It covers the first-start dialogs, the
 * level range, the hint and mode toggles, trial and purchase gating of levels, the self-playing
 * game, the demos, the podium page, settings and the price notices.
 */
package jalralin.hopades.com;

import static jalralin.hopades.com.TestHost.pass;
import static jalralin.hopades.com.TestHost.settle;
import static jalralin.hopades.com.TestHost.startEntry;
import static jalralin.hopades.com.TestHost.store;
import static jalralin.hopades.com.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Before
    public void freshHost() throws Exception {
        TestHost.reset();
    }

    /**
     * Each tap is followed by settle, so that the effects checked next have already happened.
     */
    private static void tap(JalralinEntry entry, int id) {
        entry.findViewById(id).performClick();
        settle();
    }

    /**
     * Takes the next started activity, asserts which screen it targets and returns its "values"
     * extra.
     */
    private static String nextValues(JalralinEntry entry, Class<?> screen) {
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("values");
    }

    /**
     * The drawable resource id the button's image was created from, read through Robolectric's
     * shadow.
     */
    private static int image(JalralinEntry entry, int id) {
        return shadowOf(((ImageButton) entry.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(JalralinEntry entry, int id) {
        return ((TextView) entry.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsItsDialogsAndLaterStartsDoNot() {
        JalralinEntry entry = startEntry();

        // A first start creates the 3D4U file and shows five dialogs, the first of which contains
        // the remember string. "daschon" stays empty until the latest dialog's positive button is
        // pressed, and then it becomes "ja".
        assertTrue(new File(entry.getFilesDir(), "3D4U").exists());
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        Dialog reminder = ShadowDialog.getShownDialogs().get(0);
        assertTrue(((TextView) reminder.findViewById(android.R.id.message)).getText().toString()
                .contains(entry.getString(R.string.remember)));
        assertEquals("", stored(entry, "daschon"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("ja", stored(entry, "daschon"));

        ShadowDialog.reset();
        // A later start shows no dialogs, leaves "takt" at "1" and opens nothing.
        JalralinEntry later = startEntry();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("1", stored(later, "takt"));
        assertNull(shadowOf(later).getNextStartedActivity());

        store(later, "takt", "2");
        // Only the takt value changes here, and the next start opens the game at once with the
        // default values.
        assertEquals("a takt of 2 starts a game at once", "40015", nextValues(startEntry(), JalralinGame.class));
    }

    @Test
    public void levelMovesBetweenFourAndEight() {
        JalralinEntry entry = startEntry();
        store(entry, "trials", "18");
        // The level starts at 4, where minus is disabled and the level text shows the free string.
        assertFalse(entry.findViewById(R.id.levelImageMinus).isEnabled());
        assertEquals(entry.getString(R.string.free), text(entry, R.id.levelText));

        for (int i = 0; i < 4; i++) {
            // Four taps take the level from 4 to 8, where the plus button disables itself.
            tap(entry, R.id.levelImagePlus);
        }
        assertEquals("8", stored(entry, "level"));
        assertEquals(R.drawable.e8, image(entry, R.id.levelBild));
        assertFalse(entry.findViewById(R.id.levelImagePlus).isEnabled());
        // The trials text is the gratis string filled in with the stored trials value.
        assertEquals(entry.getString(R.string.gratis, "18"), text(entry, R.id.trials));

        tap(entry, R.id.levelImageMinus);
        assertEquals("7", stored(entry, "level"));
        assertEquals(R.drawable.e7, image(entry, R.id.levelBild));
        assertTrue(entry.findViewById(R.id.levelImagePlus).isEnabled());
    }

    @Test
    public void hintButtonsToggleAndNoHintStartsNothing() {
        JalralinEntry entry = startEntry();
        // Each row lists a hint's image button, its text, its drawable when on and its text colour
        // when on.
        int[][] hints = {
                {R.id.miniImage, R.id.miniText, R.drawable.mini, R.color.colorMini},
                {R.id.maxiImage, R.id.maxiText, R.drawable.maxi, R.color.colorMaxi},
                {R.id.pairImage, R.id.pairText, R.drawable.pair, R.color.colorPair},
                {R.id.riapImage, R.id.riapText, R.drawable.riap, R.color.colorRiap}};
        String[] keys = {"mini", "maxi", "pair", "riap"};
        for (int i = 0; i < 4; i++) {
            assertEquals(hints[i][2], image(entry, hints[i][0]));
            tap(entry, hints[i][0]);
            assertEquals(R.drawable.nnnn, image(entry, hints[i][0]));
            // Tapping a hint turns it off: the image becomes nnnn, the stored value becomes "0"
            // and the text turns to colorWeiß.
            assertEquals("0", stored(entry, keys[i]));
            assertEquals(entry.getColor(R.color.colorWeiß), ((TextView) entry.findViewById(hints[i][1])).getCurrentTextColor());
        }
        tap(entry, R.id.miniImage);
        assertEquals("1", stored(entry, "mini"));
        assertEquals(entry.getColor(R.color.colorMini), ((TextView) entry.findViewById(R.id.miniText)).getCurrentTextColor());
        // Mini is switched off again, so all four hints are off before play is tapped.
        tap(entry, R.id.miniImage);

        // Playing with every hint off flashes nono on the riap image for a moment, reverts to nnnn
        // about two seconds later and starts no game.
        tap(entry, R.id.navigation_jalralin);
        pass(Duration.ofMillis(250));
        assertEquals(R.drawable.nono, image(entry, R.id.riapImage));
        pass(Duration.ofSeconds(2));
        assertEquals(R.drawable.nnnn, image(entry, R.id.riapImage));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void modeAndSideBarTogglesReachTheGame() {
        JalralinEntry entry = startEntry();
        tap(entry, R.id.beginImage);
        // Mode becomes "1" and the begin text switches to the profi string.
        assertEquals("1", stored(entry, "mode"));
        assertEquals(entry.getString(R.string.profi), text(entry, R.id.beginText));
        tap(entry, R.id.babyButton);
        assertEquals("1", stored(entry, "trans"));
        assertEquals(R.drawable.open, image(entry, R.id.babyButton));
        // Opening the side bar stores trans as "1", shows the open drawable and sends a request
        // with the ranking theme.
        assertTrue(TestHost.requests.get(TestHost.requests.size() - 1).contains("theme=ranking"));

        tap(entry, R.id.navigation_jalralin);
        // With mode and trans both on, the third digit of the values changes from 0 to 3.
        assertEquals("40315", nextValues(entry, JalralinGame.class));

        // A second tap on each toggle restores mode 0, trans 0, the begin text and the close
        // drawable.
        tap(entry, R.id.beginImage);
        tap(entry, R.id.babyButton);
        assertEquals("0", stored(entry, "mode"));
        assertEquals("0", stored(entry, "trans"));
        assertEquals(entry.getString(R.string.begin), text(entry, R.id.beginText));
        assertEquals(R.drawable.close, image(entry, R.id.babyButton));
    }

    @Test
    public void playOpensTheGameAndHigherLevelsAfterTheTrialNeedAPurchase() {
        JalralinEntry entry = startEntry();
        tap(entry, R.id.navigation_jalralin);
        // Default settings start the game with "40015".
        assertEquals("40015", nextValues(entry, JalralinGame.class));

        tap(entry, R.id.levelImagePlus);
        // With trial days left, level 5 plays without a purchase, and the first digit of the
        // values becomes 5.
        store(entry, "trials", "18");
        tap(entry, R.id.navigation_jalralin);
        assertEquals("50015", nextValues(entry, JalralinGame.class));

        store(entry, "trials", "0");
        // With no trial days left, a stored purchase of level 5 still lets it play.
        store(entry, "jalralin_level_5", "jalralin_level_5");
        tap(entry, R.id.navigation_jalralin);
        assertEquals("50015", nextValues(entry, JalralinGame.class));

        store(entry, "jalralin_level_5", "");
        tap(entry, R.id.navigation_jalralin);
        assertNull("billing is unavailable here: unpaid", shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void androidButtonsOpenTheSelfPlayingGame() {
        JalralinEntry entry = startEntry();
        // Android mode starts the game with "40415". Each of the four android buttons gives "405"
        // followed by 01, 02, 04 or 08 respectively.
        tap(entry, R.id.navigation_android);
        assertEquals("40415", nextValues(entry, JalralinGame.class));
        int[] buttons = {R.id.miniAndroid, R.id.maxiAndroid, R.id.pairAndroid, R.id.riapAndroid};
        String[] bits = {"01", "02", "04", "08"};
        for (int i = 0; i < 4; i++) {
            tap(entry, buttons[i]);
            assertEquals("405" + bits[i], nextValues(entry, JalralinGame.class));
        }
    }

    @Test
    public void demosOpenWithTheirScripts() {
        JalralinEntry entry = startEntry();
        tap(entry, R.id.navigation_help);
        // Each demo button starts JalralinDemos with the default values followed by its own two
        // digits: 02, 04 or 08.
        assertEquals("4001502", nextValues(entry, JalralinDemos.class));
        tap(entry, R.id.modeHelp);
        assertEquals("4001504", nextValues(entry, JalralinDemos.class));
        tap(entry, R.id.babyDemo);
        assertEquals("4001508", nextValues(entry, JalralinDemos.class));
    }

    @Test
    public void podiumOpensTheScoresPage() {
        JalralinEntry entry = startEntry();
        // The name is stored with a space so that the test can check its percent-encoding in the
        // address.
        store(entry, "user", "Ann Lee");
        tap(entry, R.id.navigation_podium);
        Intent page = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String address = page.getData().toString();
        assertTrue(address, address.startsWith("https://www.scores.example/scores.php?user=Ann%20Lee&"));
        // The level parameter is 4, the default level, and the address ends with the vier
        // fragment.
        assertTrue(address, address.contains("&level=4&") && address.endsWith("#vier"));
    }

    @Test
    public void settingsOpensJalralinAdjust() {
        JalralinEntry entry = startEntry();
        tap(entry, R.id.navigation_settings);
        // The default values are passed along, though JalralinAdjust's onCreate does not read
        // them.
        assertEquals("40015", nextValues(entry, JalralinAdjust.class));
    }

    @Test
    public void priceTextsShowTheLaterNoticeWhileNoPricesAreKnown() {
        JalralinEntry entry = startEntry();
        for (int id : new int[] {R.id.trials, R.id.prices}) {
            ShadowDialog.reset();
            tap(entry, id);
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals(entry.getString(R.string.later),
                    ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        }
    }
}
