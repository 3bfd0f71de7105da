package com.GalraLor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		openOnClick(R.id.new_game, GameActivity.class);
		openOnClick(R.id.standings, ClasamentActivity.class);
		openOnClick(R.id.send_question, AddQuestionActivity.class);
		openOnClick(R.id.settings, SettingsActivity.class);
	}
	//the button opens its screen
	private void openOnClick(int button, final Class<?> screen) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
