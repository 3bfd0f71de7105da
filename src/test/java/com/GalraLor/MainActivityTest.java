package com.GalraLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher under Robolectric, with the quiz server's stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithQuizServer {
	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = {R.id.new_game, R.id.standings, R.id.send_question, R.id.settings};
		Class<?>[] screens = {GameActivity.class, ClasamentActivity.class, AddQuestionActivity.class, SettingsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
