package com.GalraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddQuestionActivityTest extends WithQuizServer {
	@Test
	public void sendsAFullFormOnly() throws Exception {
		AddQuestionActivity form = Robolectric.buildActivity(AddQuestionActivity.class).setup().get();
		int[] fields = {R.id.question, R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
		String[] texts = {"Which is a fruit?", "Stone", "Chair", "Apple", "Cloud"};
		for (int i = 0; i < 4; i++) {
			((EditText) form.findViewById(fields[i])).setText(texts[i]);
		}
		viewWithText(form.getWindow().getDecorView(), form.getString(R.string.save_question_text)).performClick();
		assertEquals(form.getString(R.string.add_question_missing_data), ShadowToast.getTextOfLatestToast());
		assertFalse(background.hasQueuedTasks());

		((EditText) form.findViewById(R.id.answer4)).setText(texts[4]);
		((Spinner) form.findViewById(R.id.correct_answer)).setSelection(2);
		viewWithText(form.getWindow().getDecorView(), form.getString(R.string.save_question_text)).performClick();
		runTasks();
		assertEquals(form.getString(R.string.data_was_sent), ShadowToast.getTextOfLatestToast());

		String asked = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24";
		JSONArray served = new JSONArray(new ServerUtil(GameActivity.MAPI_URL + "&exclude=" + asked).ServerRequest());
		assertEquals(1, served.length());
		JSONObject question = served.getJSONObject(0);
		assertEquals("Which is a fruit?", question.getString("intrebare"));
		assertEquals("Apple", question.getJSONObject("raspunsuri").getString(question.getString("corect")));

		server.stop();
		viewWithText(form.getWindow().getDecorView(), form.getString(R.string.save_question_text)).performClick();
		runTasks();
		assertEquals("Could not send the question, please try again", ShadowToast.getTextOfLatestToast());

		viewWithText(form.getWindow().getDecorView(), form.getString(R.string.exit)).performClick();
		assertTrue(form.isFinishing());
	}
}
