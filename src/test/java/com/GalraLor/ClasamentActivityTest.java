package com.GalraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class ClasamentActivityTest extends WithQuizServer {
	void saveStanding(String nickname, int points) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("method", "salvare_clasament"));
		form.add(new BasicNameValuePair("nickname", nickname));
		form.add(new BasicNameValuePair("puncte", String.valueOf(points)));
		form.add(new BasicNameValuePair("durata", "60"));
		ServerUtil conn = new ServerUtil(GameActivity.MAPI_URL_SALVARE);
		conn.withPost = true;
		conn.postData = form;
		conn.ServerRequest();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	void saveStandings() {
		for (int i = 1; i <= 55; i++) {
			saveStanding("player" + i, i * 5);
		}
	}

	@Test
	public void showsPagesOfFiftyBestFirstUntilAShortPage() throws Exception {
		saveStandings();
		ClasamentActivity standings = Robolectric.buildActivity(ClasamentActivity.class).setup().get();
		runTasks();
		ListView list = (ListView) standings.findViewById(R.id.SCHEDULE);
		assertEquals(50, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("1.  ", text(first, R.id.position));
		assertEquals("player55", text(first, R.id.nickname));
		assertEquals("275", text(first, R.id.points));
		assertEquals("60", text(first, R.id.duration));
		assertEquals(LocalDate.now().toString(), text(first, R.id.played));

		server.stop();
		list.setSelection(49);
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();
		assertEquals("Could not load the standings", ShadowToast.getTextOfLatestToast());
		assertEquals(50, list.getCount());
		assertFalse(background.hasQueuedTasks());

		// the same page again once the server is back
		server = QuizServer.start();
		saveStandings();
		list.setSelection(49);
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();
		assertEquals(55, list.getCount());

		list.setSelection(54);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(background.hasQueuedTasks());

		viewWithText(standings.getWindow().getDecorView(), standings.getString(R.string.exit)).performClick();
		assertTrue(standings.isFinishing());
	}
}
