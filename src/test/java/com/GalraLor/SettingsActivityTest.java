package com.GalraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends WithQuizServer {
	@Test
	public void showsDefaultsAndTheGameReadsWhatIsPicked() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBoxPreference vibration = (CheckBoxPreference) settings.findPreference("vibration");
		ListPreference duration = (ListPreference) settings.findPreference("game_duration");
		assertTrue(vibration.isChecked());
		assertEquals("60", duration.getValue());

		settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
		settings.getPreferenceScreen().onItemClick(null, null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) duration.getDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.timer.cancel();
		assertEquals("90", ((TextView) game.findViewById(R.id.g_time)).getText().toString());
		assertFalse(game.vibration);
	}
}
