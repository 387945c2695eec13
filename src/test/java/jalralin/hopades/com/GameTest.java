/*
 * Drives the puzzle activity end to end under Robolectric. Each test starts from the entry screen
 * with chosen stored preferences, taps cells of the board's entry row, and reads the game's
 * private fields (code, guessHistory, secret, timer, tick) by reflection to check what the screen
 * shows. Time moves only through the paused main looper, via pass and settle, so blinks, the clock
 * and uploads happen at exact moments. Each test needs TestHost.reset first, and an upload fails
 * as an unknown host until a test sets a reply for that host.
 */
package jalralin.hopades.com;

import static jalralin.hopades.com.TestHost.follow;
import static jalralin.hopades.com.TestHost.get;
import static jalralin.hopades.com.TestHost.pass;
import static jalralin.hopades.com.TestHost.settle;
import static jalralin.hopades.com.TestHost.startEntry;
import static jalralin.hopades.com.TestHost.store;
import static jalralin.hopades.com.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Set by play, or by a test that opens the game itself; every helper below reads from it.
     */
    private JalralinGame game;
    private RelativeLayout board;
    /**
     * Read from the game's own field; the tests' index arithmetic uses it as the number of peg
     * cells in the entry row, which is 4 by default, since cell(5) is a side button.
     */
    private int code;

    @Before
    public void freshHost() throws Exception {
        // Runs before every test, so static state and replies left by an earlier test can't change
        // this one's outcome.
        TestHost.reset();
    }

    /** Starts the game from the entry screen with the given stored preferences. */
    private void play(String... preferences) throws Exception {
        // Arguments are key, value pairs, and an odd count throws on preferences[i + 1]; they are
        // committed before the entry screen starts, so the game sees them when it is created.
        for (int i = 0; i < preferences.length; i += 2) {
            store(RuntimeEnvironment.getApplication(), preferences[i], preferences[i + 1]);
        }
        JalralinEntry entry = startEntry();
        entry.findViewById(R.id.navigation_jalralin).performClick();
        // follow takes the intent that the click started, so the click must come first; a second
        // play in one test opens another game over the same stored preferences and static state.
        game = follow(entry, JalralinGame.class);
        board = game.findViewById(R.id.relativeGame);
        code = get(game, "code");
    }

    private List<ArrayList<Integer>> rows() throws Exception {
        // The live list, not a copy: a row holds pegs at 0 to 3, the hints mini, maxi, pair and
        // riap at 4 to 7, as the android test compares them, and at 8 a value that is 0 for a
        // faded row.
        return get(game, "guessHistory");
    }

    private List<Integer> secret() throws Exception {
        // Copied, so this list stays fixed whatever the game does to its own; pegs are drawable
        // resource ids, which is why they compare equal to cell tags and shown images.
        return new ArrayList<>(TestHost.<List<Integer>>get(game, "secret"));
    }

    /** Cell k of the entry row: 0 and code + 1 are the side buttons, code + 2 the marker. */
    private ImageView cell(int k) {
        // The entry row is the last code + 3 children of the board; with code 4 and 23 children,
        // cell(0) is child 16, cell(5) child 21 and the marker cell(6) child 22.
        return (ImageView) board.getChildAt(board.getChildCount() - code - 3 + k);
    }

    private void enter(List<Integer> pegs) {
        for (int k = 1; k <= code; k++) {
            // Each click moves a cell to its next peg, so it is tapped until its tag matches; the
            // assertion fails after code + 1 taps rather than spin on a peg that never comes up.
            for (int taps = 0; !cell(k).getTag().equals(pegs.get(k - 1)); taps++) {
                assertTrue(taps <= code);
                cell(k).performClick();
            }
        }
    }

    private void send() {
        // The right side button sends the row; settle then runs the work that the click posted.
        cell(code + 1).performClick();
        settle();
    }

    private String time() {
        return ((TextView) game.findViewById(R.id.durationText)).getText().toString();
    }

    private Integer drawable(String name) {
        return game.getResources().getIdentifier(name, "drawable", game.getPackageName());
    }

    private static int image(View view) {
        // The resource the shown drawable came from, which differs from the tag while a cell
        // blinks.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the first peg to the end, so (a, b, c, d) becomes (b, c, d, a); with four different
     * pegs this is never the secret, and pegs after the fourth are dropped.
     */
    private static List<Integer> rotated(List<Integer> pegs) {
        List<Integer> other = new ArrayList<>(pegs.subList(1, 4));
        other.add(pegs.get(0));
        return other;
    }

    @Test
    public void firstRowIsScoredAndAGuessAddsTheNextRow() throws Exception {
        // Hides maxi and riap, so only two hint images are drawn for the scored row.
        play("maxi", "0", "riap", "0");
        assertEquals(1, rows().size());
        assertEquals(R.drawable.q4, cell(0).getTag());
        assertEquals(R.drawable.q3, cell(5).getTag());
        // the scored row shows one hint a chosen type, mini and pair
        assertEquals(2 + 4 + 1 + 7 + 2 + 7, board.getChildCount());
        // Children 14 and 15 are named after their values, so a mini of 2 expects h12 and a pair
        // of 1 expects h31; the seven children after them are the entry row.
        assertEquals(drawable("h1" + rows().get(0).get(4)), board.getChildAt(2 + 4 + 1 + 7).getTag());
        assertEquals(drawable("h3" + rows().get(0).get(6)), board.getChildAt(2 + 4 + 1 + 7 + 1).getTag());

        // Three seconds of looper time advance the clock text with no real waiting.
        pass(Duration.ofSeconds(3));
        assertEquals("3 seconds", time());

        cell(1).performClick();
        assertEquals(R.drawable.l0, cell(1).getTag());
        cell(1).performClick();
        assertEquals(R.drawable.l1, cell(1).getTag());

        // A rotation passes the repeat and empty checks but isn't solved, so a row is added and
        // the entry row is cleared back to the blank image.
        enter(rotated(secret()));
        send();
        assertEquals(2, rows().size());
        assertEquals(rotated(secret()), rows().get(1).subList(0, 4));
        assertEquals(R.drawable.ic_leer, image(cell(1)));
    }

    @Test
    public void repeatedOrEmptyCellsBlinkAndAreRefused() throws Exception {
        play();
        // Sending an all-empty row adds nothing; cell 1 shows q4 until three seconds have passed.
        send();
        assertEquals(R.drawable.q4, image(cell(1)));
        pass(Duration.ofSeconds(3));
        assertEquals(R.drawable.ic_leer, image(cell(1)));
        assertEquals(1, rows().size());

        List<Integer> pegs = secret();
        // The repeated peg sits in cell 2, which blinks, while cell 4, holding a peg used once,
        // keeps its image.
        enter(Arrays.asList(pegs.get(0), pegs.get(0), pegs.get(1), pegs.get(2)));
        send();
        assertEquals(R.drawable.q4, image(cell(2)));
        assertEquals(pegs.get(2).intValue(), image(cell(4)));
        pass(Duration.ofSeconds(3));
        assertEquals(pegs.get(0).intValue(), image(cell(2)));
        assertEquals(1, rows().size());
    }

    @Test
    public void contradictingGuessIsRefusedInMatchingModeAndFadedInBeginnerMode() throws Exception {
        // In mode 1, resending the scored row is refused; the secret is still accepted once the
        // blink's three seconds have passed.
        play("mode", "1");
        List<Integer> first = new ArrayList<>(rows().get(0).subList(0, 4));
        assertEquals(R.drawable.q4, cell(5).getTag());
        enter(first);
        send();
        assertEquals(1, rows().size());
        pass(Duration.ofSeconds(3));
        enter(secret());
        send();
        assertEquals(2, rows().size());

        // A second game with no reset between them; the stored mode becomes 0.
        play("mode", "0");
        first = new ArrayList<>(rows().get(0).subList(0, 4));
        enter(first);
        send();
        assertEquals(2, rows().size());
        // The repeat is accepted but gets 0 at index 8, and the child at childCount - 17 is drawn
        // at half opacity.
        assertEquals(0, rows().get(1).get(8).intValue());
        assertEquals(0.5f, board.getChildAt(board.getChildCount() - 7 - 4 - 7 + 1).getAlpha(), 0f);
    }

    @Test
    public void cornerButtonsShowTheSecretAndASecretCellClearsTheRow() throws Exception {
        play();
        // Child 0 shows the secret's pegs in children 2 to 5, and child 1 covers them with q4
        // again.
        board.getChildAt(0).performClick();
        for (int i = 0; i < 4; i++) {
            assertEquals(secret().get(i).intValue(), image(board.getChildAt(2 + i)));
        }
        board.getChildAt(1).performClick();
        assertEquals(R.drawable.q4, image(board.getChildAt(2)));

        // One tap each fills cells 1 and 2; tapping a secret cell, even while it is covered,
        // empties both.
        cell(1).performClick();
        cell(2).performClick();
        board.getChildAt(3).performClick();
        assertEquals(R.drawable.ic_leer, image(cell(1)));
        assertEquals(R.drawable.ic_leer, image(cell(2)));
    }

    @Test
    public void hintIconFlipsTheBoard() throws Exception {
        play();
        RelativeLayout marks = game.findViewById(R.id.externGame);
        // Child 2 of the outer layout starts invisible; the first hint image (child 14) toggles it
        // and moves the entry row.
        View mark = marks.getChildAt(2);
        assertEquals(View.INVISIBLE, mark.getVisibility());
        int top = ((RelativeLayout.LayoutParams) cell(1).getLayoutParams()).topMargin;
        board.getChildAt(2 + 4 + 1 + 7).performClick();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotEquals(top, ((RelativeLayout.LayoutParams) cell(1).getLayoutParams()).topMargin);
        board.getChildAt(2 + 4 + 1 + 7).performClick();
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }

    @Test
    public void cyclingCellsMarksTheShiftThatIsLeft() throws Exception {
        play();
        List<Integer> first = rows().get(0).subList(0, 4);
        List<Integer> pegs = secret();
        // total sums how far each first-row peg stands from its place in the secret: for secret
        // (s0, s1, s2, s3) and first row (s1, s0, s2, s3) it is 1 + 1 + 0 + 0 = 2, and the marker
        // then expects ic_r1.
        int total = 0;
        for (int i = 0; i < 4; i++) {
            total += Math.abs(i - pegs.indexOf(first.get(i)));
        }
        // the first peg of the earlier row, put one place to the right
        while (!cell(2).getTag().equals(first.get(0))) {
            cell(2).performClick();
        }
        assertEquals(drawable("ic_r" + (total - 1)).intValue(), image(cell(code + 2)));

        // One cell further right the marker is ic_r43, whatever the rows are.
        while (!cell(3).getTag().equals(first.get(0))) {
            cell(3).performClick();
        }
        assertEquals(R.drawable.ic_r43, image(cell(code + 2)));
    }

    @Test
    public void solvedRowGetsTheThumbMarker() throws Exception {
        play();
        // Solving puts the thumb on the outer layout's last child, reveals children 2 to 5 and
        // freezes the clock text.
        enter(secret());
        send();
        RelativeLayout marks = game.findViewById(R.id.externGame);
        assertEquals(R.drawable.ic_thumbupnew, image(marks.getChildAt(marks.getChildCount() - 1)));
        for (int i = 0; i < 4; i++) {
            assertEquals(secret().get(i).intValue(), image(board.getChildAt(2 + i)));
        }
        String solvedAt = time();
        pass(Duration.ofSeconds(3));
        assertEquals(solvedAt, time());
    }

    @Test
    public void closingTheGameStopsItsClockAndReleasesTheTick() throws Exception {
        JalralinEntry entry = startEntry();
        entry.findViewById(R.id.navigation_jalralin).performClick();
        // Built here instead of by follow, so the controller stays at hand to pause, stop and
        // destroy the game.
        ActivityController<JalralinGame> opened = Robolectric.buildActivity(JalralinGame.class,
                shadowOf(entry).getNextStartedActivity()).setup();
        game = opened.get();
        pass(Duration.ofSeconds(2));
        MediaPlayer tick = get(game, "tick");
        opened.pause().stop().destroy();
        // CountDownTimer keeps its cancel state in a private field; true there means cancel() ran
        // on the game's timer.
        Field cancelled = CountDownTimer.class.getDeclaredField("mCancelled");
        cancelled.setAccessible(true);
        assertTrue(cancelled.getBoolean(get(game, "timer")));
        // A MediaPlayer reaches END only after release(), so the tick sound was released on close.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tick).getState());
    }

    @Test
    public void androidPlaysRowsThatFitAllHintsUntilSolved() throws Exception {
        JalralinEntry entry = startEntry();
        // AsyncTask work runs inline, so the self-played game is over once follow has settled.
        entry.findViewById(R.id.navigation_android).performClick();
        game = follow(entry, JalralinGame.class);
        board = game.findViewById(R.id.relativeGame);

        // Each row after the first must give, against every earlier row, the four hints stored
        // with that earlier row; the last row must be the secret.
        List<ArrayList<Integer>> rows = rows();
        assertEquals(secret(), rows.get(rows.size() - 1).subList(0, 4));
        for (int r = 1; r < rows.size(); r++) {
            for (int earlier = 0; earlier < r; earlier++) {
                ArrayList<Integer> row = new ArrayList<>(rows.get(r).subList(0, 4));
                ArrayList<Integer> hints = rows.get(earlier);
                assertEquals(hints.get(4).intValue(), HintBoard.minOffsetHint(row, hints, game, board));
                assertEquals(hints.get(5).intValue(), HintBoard.maxOffsetHint(row, hints, game, board));
                assertEquals(hints.get(6).intValue(), HintBoard.adjacentPairHint(row, hints, game, board));
                assertEquals(hints.get(7).intValue(), HintBoard.reversedPairHint(row, hints, game, board));
            }
        }
        assertEquals(View.GONE, game.findViewById(R.id.progressBar).getVisibility());
        RelativeLayout shown = (RelativeLayout) board.getChildAt(board.getChildCount() - 1);
        // The last board child holds nine children per played row.
        assertEquals(rows.size() * (4 + 4 + 1), shown.getChildCount());
    }

    private void solveAndTapTheTime() throws Exception {
        enter(secret());
        send();
        // Tapping the clock text after solving starts the upload; settle delivers the request and
        // its outcome.
        game.findViewById(R.id.durationText).performClick();
        settle();
    }

    @Test
    public void uploadWithTheSettingsNameReachesTheScoresServer() throws Exception {
        JalralinEntry entry = startEntry();
        // The settings screen stores the name and password that the upload then sends.
        entry.findViewById(R.id.navigation_settings).performClick();
        JalralinAdjust adjust = follow(entry, JalralinAdjust.class);
        ((TextView) adjust.findViewById(R.id.adjustName)).setText("Ann");
        ((TextView) adjust.findViewById(R.id.adjustPassword)).setText("pw");
        adjust.findViewById(R.id.adjustStore).performClick();

        play();
        solveAndTapTheTime();
        // Recorded even though no reply is set for that host yet, so this request failed as an
        // unknown host.
        String request = TestHost.requests.get(TestHost.requests.size() - 1);
        assertTrue(request, request.startsWith("https://scores.example/submit.php?user=Ann&"));
        assertTrue(request, request.contains("&level=4&") && request.contains("&password=pw&"));
        // After that failure, msgfor shows in the clock text 450 ms later.
        pass(Duration.ofMillis(450));
        assertEquals(game.getString(R.string.msgfor), time());

        // An empty body now answers, so the next tap succeeds: msgsev in the okay color, with the
        // name kept under user.
        TestHost.replies.put("scores.example", "");
        pass(Duration.ofSeconds(4));
        game.findViewById(R.id.durationText).performClick();
        settle();
        assertEquals(game.getString(R.string.msgsev), time());
        assertEquals(game.getColor(R.color.okay), ((TextView) game.findViewById(R.id.durationText)).getCurrentTextColor());
        assertEquals("Ann", stored(game, "user"));
    }

    @Test
    public void uploadRefusesWithoutMatchingNameAndPassword() throws Exception {
        // name and password given, the stored ones, the stored "data" and the message shown
        String[][] cases = {
                {"", "pw", "", "pw", "", "msgeit"},
                {"Ann", "", "Ann", "", "", "msgtwo"},
                {"Ann", "pw", "Bob", "pw", "", "msgnin"},
                {"Ann", "pw", "Ann", "pw", "X", "nosend"}};
        // Each case resets, so the request check sees only its own requests; the four expect
        // msgeit for an empty name, msgtwo for an empty password, msgnin for a different stored
        // name and nosend for nonempty data.
        for (String[] c : cases) {
            TestHost.reset();
            play("user", c[2], "pass", c[3], "data", c[4]);
            // Set after play, so they replace what the static fields held.
            JalralinGame.setUserName(c[0]);
            JalralinGame.setPassword(c[1]);
            solveAndTapTheTime();
            assertEquals(game.getString(game.getResources().getIdentifier(c[5], "string", game.getPackageName())), time());
            assertTrue(TestHost.requests.stream().noneMatch(r -> r.contains("submit.php")));
        }
    }

    @Test
    public void uploadAfterTheTrialNeedsASubscription() throws Exception {
        // Level 5 with no trials left; the level key and the saved name and password let the first
        // upload go out.
        play("level", "5", "trials", "0", "jalralin_level_5", "jalralin_level_5", "user", "Ann", "pass", "pw");
        enter(secret());
        send();
        // quartal is a day number, epoch milliseconds divided by 86400000; today's number lets the
        // request go out.
        store(game, "quartal", Long.toString(System.currentTimeMillis() / 86400000L));
        game.findViewById(R.id.durationText).performClick();
        settle();
        assertTrue(TestHost.requests.get(TestHost.requests.size() - 1).contains("submit.php?user=Ann&"));

        int asked = TestHost.requests.size();
        // Ninety-three days earlier: no request is added and quartal reads empty, which stored
        // reports alike for an emptied and a removed key.
        store(game, "quartal", Long.toString(System.currentTimeMillis() / 86400000L - 93));
        game.findViewById(R.id.durationText).performClick();
        settle();
        assertEquals("an expired subscription asks billing, which answers unpaid", asked, TestHost.requests.size());
        assertEquals("", stored(game, "quartal"));
    }
}
