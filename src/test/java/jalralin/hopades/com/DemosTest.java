/*
 * Opens the demos screen through the entry's help button and lets the demo script run by moving
 * the main looper's clock forward. It checks that the guide link opens the manual, and that the
 * demo moves its click image, adds guess rows, sends a game request and finally opens the same
 * manual page.
 */
package jalralin.hopades.com;

import static jalralin.hopades.com.TestHost.follow;
import static jalralin.hopades.com.TestHost.get;
import static jalralin.hopades.com.TestHost.pass;
import static jalralin.hopades.com.TestHost.startEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemosTest {

    @Before
    public void freshHost() throws Exception {
        TestHost.reset();
    }

    @Test
    public void demoPlaysItsScriptUploadsAndEndsInTheManual() throws Exception {
        JalralinEntry entry = startEntry();
        entry.findViewById(R.id.navigation_help).performClick();
        JalralinDemos demos = follow(entry, JalralinDemos.class);

        demos.findViewById(R.id.linktoguide).performClick();
        Intent guide = shadowOf(demos).getNextStartedActivity();
        // The manual address goes to the game host and carries a local parameter.
        assertTrue(guide.getData().toString().startsWith("https://www.game-host.example/manual.php?local="));

        RelativeLayout.LayoutParams start = (RelativeLayout.LayoutParams) demos.findViewById(R.id.clickImage).getLayoutParams();
        int left = start.leftMargin;
        int top = start.topMargin;
        // Before any time passes, the history holds a single row.
        List<ArrayList<Integer>> rows = get(demos, "guessHistory");
        assertEquals(1, rows.size());

        Intent manual = null;
        boolean moved = false;
        // Advances the clock one second at a time, up to ten minutes, stopping as soon as the demo
        // starts an activity. The click image's margins are compared with their starting values on
        // every step, so any movement along the way counts.
        for (int second = 0; manual == null && second < 600; second++) {
            pass(Duration.ofSeconds(1));
            RelativeLayout.LayoutParams now = (RelativeLayout.LayoutParams) demos.findViewById(R.id.clickImage).getLayoutParams();
            moved |= now.leftMargin != left || now.topMargin != top;
            manual = shadowOf(demos).getNextStartedActivity();
        }
        assertNotNull("the demo's last step opens the manual", manual);
        assertEquals(guide.getData(), manual.getData());
        assertTrue(moved);
        assertTrue(rows.size() > 1);
        assertEquals(4, rows.get(rows.size() - 1).get(5 + 2).intValue());
        // At least one recorded request went to the game host's game.php, which shows the demo
        // uploaded its result.
        assertTrue(TestHost.requests.stream().anyMatch(r -> r.startsWith("https://www.game-host.example/game.php?")));
    }
}
