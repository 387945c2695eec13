/*
 * Shows the values saved under "user" and "pass" in the default shared preferences in two text
 * fields. When the store button is pressed, it writes the edited values back, passes them to
 * JalralinGame's static setters and closes the screen.
 */
package jalralin.hopades.com;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** Settings: the ranking name and password that the result upload, the podium and the demos use. */
public class JalralinAdjust extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalralin_adjust);

        final SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final EditText userName = findViewById(R.id.adjustName);
        final EditText password = findViewById(R.id.adjustPassword);
        // Both reads fall back to an empty string, so on a first visit the fields start blank
        // rather than failing.
        userName.setText(myPrefs.getString("user", ""));
        password.setText(myPrefs.getString("pass", ""));

        findViewById(R.id.adjustStore).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String name = userName.getText().toString();
                String pass = password.getText().toString();
                // commit writes synchronously, so both values are saved before finish runs. The
                // two static setters then keep JalralinGame's copies in step with the stored ones.
                myPrefs.edit().putString("user", name).putString("pass", pass).commit();
                JalralinGame.setUserName(name);
                JalralinGame.setPassword(pass);
                finish();
            }
        });
    }
}
