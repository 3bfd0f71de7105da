package com.GalraLor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quizserver.QuizServer;

/** Runs each test with the quiz server's stand-in up, and the screens' AsyncTasks when runTasks says. */
public abstract class WithQuizServer {
	QuizServer server;
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startServer() throws Exception {
		server = QuizServer.start();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The waiting background work (the HTTP calls), then what it hands to the main thread. */
	void runTasks() {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View viewWithText(View root, CharSequence text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
