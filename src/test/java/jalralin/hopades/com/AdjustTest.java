/*
 * Drives the settings screen that opens from the entry screen. Stored "user" and "pass" values
 * fill its fields. Pressing store saves the edited values, updates JalralinGame's static copies
 * and finishes the activity.
 */
package jalralin.hopades.com;

import static jalralin.hopades.com.TestHost.follow;
import static jalralin.hopades.com.TestHost.startEntry;
import static jalralin.hopades.com.TestHost.store;
import static jalralin.hopades.com.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {

    @Before
    public void freshHost() throws Exception {
        TestHost.reset();
    }

    @Test
    public void settingsShowAndStoreTheRankingNameAndPassword() {
        JalralinEntry entry = startEntry();
        // The values are stored before the settings tap because JalralinAdjust reads them only
        // once, in onCreate.
        store(entry, "user", "Ann");
        store(entry, "pass", "pw");
        entry.findViewById(R.id.navigation_settings).performClick();
        JalralinAdjust adjust = follow(entry, JalralinAdjust.class);
        TextView name = adjust.findViewById(R.id.adjustName);
        TextView password = adjust.findViewById(R.id.adjustPassword);
        assertEquals("Ann", name.getText().toString());
        assertEquals("pw", password.getText().toString());

        name.setText("Bob");
        password.setText("secret");
        adjust.findViewById(R.id.adjustStore).performClick();
        assertEquals("Bob", stored(adjust, "user"));
        assertEquals("secret", stored(adjust, "pass"));
        // The static getters return the new values straight after the click, without a restart or
        // a reread of preferences.
        assertEquals("Bob", JalralinGame.getUserName());
        assertEquals("secret", JalralinGame.getPassword());
        // isFinishing is true because the click handler calls finish after saving.
        assertTrue(adjust.isFinishing());
    }
}
