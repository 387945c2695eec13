/*
 * Checks HintBoard's four hint counts and its guess validation through static setters alone, with
 * no activity: every Context and view argument is passed as null. The setup fixes four pegs and a
 * history list that the tests fill afterwards.
 */
package jalralin.hopades.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintBoardTest {

    /**
     * Filled after setHistory has received it; the tests count on HintBoard seeing rows added and
     * changed later.
     */
    private final ArrayList<ArrayList<Integer>> history = new ArrayList<>();

    @Before
    public void board() {
        HintBoard.setPegCount(4);
        HintBoard.setHistory(history);
        // a secret that no row here is, so that nothing is drawn
        HintBoard.setSecret(new ArrayList<>());
    }

    private static ArrayList<Integer> row(Integer... pegs) {
        return new ArrayList<>(Arrays.asList(pegs));
    }

    /** mini, maxi, pair and riap of a row against another. */
    private static List<Integer> hints(ArrayList<Integer> a, ArrayList<Integer> b) {
        return Arrays.asList(HintBoard.minOffsetHint(a, b, null, null), HintBoard.maxOffsetHint(a, b, null, null),
                HintBoard.adjacentPairHint(a, b, null, null), HintBoard.reversedPairHint(a, b, null, null));
    }

    @Test
    public void theFourHintsCountOffsetsAndPairs() {
        ArrayList<Integer> secret = row(0, 1, 2, 3);
        // The expectations fit counting each peg's distance from its place in the other row,
        // smallest and largest, plus adjacent pairs kept in order or reversed: (3, 2, 1, 0) has
        // distances 3, 1, 1, 3 and three reversed pairs.
        assertEquals(Arrays.asList(0, 0, 3, 0), hints(row(0, 1, 2, 3), secret));
        assertEquals(Arrays.asList(0, 1, 1, 1), hints(row(1, 0, 2, 3), secret));
        assertEquals(Arrays.asList(1, 3, 0, 3), hints(row(3, 2, 1, 0), secret));
        assertEquals(Arrays.asList(2, 2, 2, 0), hints(row(2, 3, 0, 1), secret));
    }

    @Test
    public void aGuessIsValidWhenItFitsTheChosenHintsOfCheckedRows() {
        // Pegs, then the hints that (1, 0, 2, 3) got against (0, 1, 2, 3) above, then 1 at index
        // 8.
        ArrayList<Integer> earlier = row(1, 0, 2, 3);
        earlier.addAll(Arrays.asList(0, 1, 1, 1, 1));
        history.add(earlier);

        // 15 sets all four low bits; (3, 2, 1, 0) against (1, 0, 2, 3) counts to mini 1 and maxi
        // 3, so it fails, while pair 1 and riap 1 match.
        HintBoard.setHintFlags((byte) 15);
        assertTrue(HintBoard.validateGuess(row(0, 1, 2, 3), null, null));
        assertFalse(HintBoard.validateGuess(row(3, 2, 1, 0), null, null));
        HintBoard.setHintFlags((byte) 8);
        assertTrue("only riap is chosen, and it fits", HintBoard.validateGuess(row(3, 2, 1, 0), null, null));
        HintBoard.setHintFlags((byte) 15);
        earlier.set(8, 0);
        assertTrue("a faded row is not checked", HintBoard.validateGuess(row(3, 2, 1, 0), null, null));
    }
}
