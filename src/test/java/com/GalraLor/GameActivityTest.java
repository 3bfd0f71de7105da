package com.GalraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

/** Play a game and save the score, through the quiz server's stand-in and its seeded questions. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends WithQuizServer {
	ActivityController<GameActivity> controller;
	GameActivity game;

	/** Opens the game as the launcher does, and loads its questions. */
	void startGame(String duration) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("game_duration", duration).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.new_game).performClick();
		controller = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		game = controller.get();
		runTasks();
	}

	/** Stops the clock, and lets the answer dialogs close (half a second) within this test. */
	@After
	public void stopTimer() throws InterruptedException {
		game.timer.cancel();
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	void answer(String text) {
		viewWithText(game.findViewById(R.id.layout), text).performClick();
	}

	void waitForTheEnd() throws InterruptedException {
		for (int i = 0; i < 50 && !game.isFinishing() && game.findViewById(R.id.point_area) == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void rightAnswerScoresFiveAndWrongAnswerNothing() {
		startGame("60");
		assertEquals("What is the capital of France?", text(R.id.question));
		assertEquals(5, ((LinearLayout) game.findViewById(R.id.layout)).getChildCount());

		answer("Paris");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.correct_text), ((TextView) dialog.findViewById(R.id.dialog_answer)).getText());
		assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.answer_response)).getDisplayedChild());
		assertEquals("5", text(R.id.g_points));
		assertEquals("How many legs does a spider have?", text(R.id.question));
		assertEquals(5, ((LinearLayout) game.findViewById(R.id.layout)).getChildCount());

		answer("Six");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.wrong_text), ((TextView) dialog.findViewById(R.id.dialog_answer)).getText());
		assertEquals(1, ((ViewFlipper) dialog.findViewById(R.id.answer_response)).getDisplayedChild());
		assertEquals("5", text(R.id.g_points));
		assertEquals(100, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("3", text(R.id.g_question_nr));
	}

	@Test
	public void leavingAndComingBackGoesOnWithTheGameAndClosingItStopsTheClock() throws InterruptedException {
		startGame("60");
		controller.pause().stop().restart().resume();
		answer("Paris");
		assertEquals("5", text(R.id.g_points));

		controller.pause().stop().destroy();
		int left = GameActivity.game_duration;
		Thread.sleep(1100);
		assertEquals(left, GameActivity.game_duration);
	}

	@Test
	public void whenNoQuestionsComeTheGameEndsInsteadOfAskingAgain() {
		server.stop();
		startGame("60");
		assertEquals("No questions could be loaded", ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
		assertFalse(background.hasQueuedTasks());
	}

	@Test
	public void whenTheQuestionsRunOutTheNextOnesAreNotThoseAsked() {
		startGame("60");
		for (int i = 0; i < 20; i++) {
			((Button) ((LinearLayout) game.findViewById(R.id.layout)).getChildAt(1)).performClick();
		}
		runTasks();
		assertEquals("What colour do you get mixing blue and yellow?", text(R.id.question));
		assertEquals("21", text(R.id.g_question_nr));
	}

	@Test
	public void timeUpWithPointsShowsTheTotalAndSavesTheScore() throws Exception {
		startGame("2");
		answer("Paris");
		waitForTheEnd();
		assertEquals(game.getString(R.string.total_points) + " 5", text(R.id.point_area));

		Button save = (Button) viewWithText(game.getWindow().getDecorView(), game.getString(R.string.standing_save_button));
		save.performClick();
		assertEquals(game.getString(R.string.complete_name_field), ShadowToast.getTextOfLatestToast());
		assertFalse(background.hasQueuedTasks());

		((EditText) game.findViewById(R.id.username)).setText("ana");
		server.stop();
		save.performClick();
		runTasks();
		assertEquals("Could not save the score, please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());

		server = QuizServer.start();
		save.performClick();
		runTasks();
		assertEquals(game.getString(R.string.data_was_sent), ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
		JSONObject standing = new JSONArray(new ServerUtil(ClasamentActivity.MAPI_URL + "&offset=0&items=50").ServerRequest()).getJSONObject(0);
		assertEquals("ana", standing.getString("nickname"));
		assertEquals("5", standing.getString("points"));
		assertEquals("2", standing.getString("duration"));
	}

	@Test
	public void timeUpWithoutPointsClosesTheGame() throws Exception {
		startGame("2");
		waitForTheEnd();
		assertTrue(game.isFinishing());
	}
}
