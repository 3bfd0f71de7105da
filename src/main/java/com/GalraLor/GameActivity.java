/*
 * Runs a timed quiz: questions are fetched from the server in batches, shown one at a time with a
 * button per answer, and scored five points per correct answer; the final score can then be posted
 * to the standings. A java.util.Timer ticks every second on its own thread, decrements
 * game_duration while the game is not paused, and hands UI work to the Handler updateNow. The
 * handler refreshes the clock and ends the game at zero. PrepareAdapter pauses the clock while it
 * refills listing, leaving out ids already asked, then resumes and calls gameQuestion.
 * gameQuestion consumes the head of listing and is called again from each answer click.
 */
package com.GalraLor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameActivity extends Activity{
	/**
	 * Each request asks for 20 questions; PrepareAdapter appends the exclude parameter.
	 */
	public static final String MAPI_URL = "http://www.quiz-host.example/trivia/mapi_en/index.php?method=intrebari_list&items=20";
	public static final String MAPI_URL_SALVARE = "http://www.quiz-host.example/trivia/mapi_en/index.php";
	TextView question ,g_question_nr, g_time, g_points;
	/**
	 * Static so the saveStandings task can read it; set from the results layout in
	 * saveStandings(View).
	 */
	public static EditText username;
	//timer
	TimerTask task;
	/**
	 * Created in onCreate on the main thread, so its messages run where views may be touched,
	 * unlike the TimerTask.
	 */
	Handler updateNow;
    /**
     * A cancelled java.util.Timer cannot schedule again, so one activity instance runs at most one
     * game clock.
     */
    Timer timer= new Timer();
	public static final int GAME_SECOND = 1;
	public static final int GAME_FINISHED = 2;
	/**
	 * Seconds left, shared by the TimerTask and the handler; reset from preferences in onCreate.
	 */
	static int game_duration = 10;
	/**
	 * Holds the starting duration, later sent as durata with the score.
	 */
	static int game_type;
	static int game_question_nr = 0;
	String gd;
	/**
	 * Ids of questions already shown, sent as the exclude list on each reload.
	 */
	ArrayList put_questions = new ArrayList();
	/**
	 * Starts paused so the clock does not run until the first batch is loaded.
	 */
	Boolean game_paused = true;
	
	private int game_points = 0;
	//variabila pt preferinte vibratie
	boolean vibration ;
	
	/**
	 * Queue of question maps with keys id, text, corect and raspunsuri; index 0 is the question on
	 * screen.
	 */
	ArrayList listing = new ArrayList(20);
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Static counters survive between activity instances, so they are reset here.
		game_question_nr = 0;
		game_points = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
	
		//incarc date din preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		vibration = prefs.getBoolean("vibration", true);
		gd = prefs.getString("game_duration", "60");
		// Example: the default preference "60" gives 60 seconds on the clock and 60 sent as
		// durata.
		game_duration = Integer.parseInt(gd);
		game_type = game_duration;
		g_question_nr = (TextView)findViewById(R.id.g_question_nr);
		g_question_nr.setText(String.valueOf(game_question_nr));
		g_time = (TextView)findViewById(R.id.g_time);
		g_time.setText(String.valueOf(game_duration));
		g_points = (TextView)findViewById(R.id.g_points);
		g_points.setText(String.valueOf(game_points));

    	question = (TextView)findViewById(R.id.question);
		updateNow = new Handler() {
	          @SuppressLint("HandlerLeak") @Override
	          public void handleMessage(Message msg) {
	              switch (msg.what) {
	                case GAME_SECOND:
	                	//scrie timpul
	                	g_time.setText(String.valueOf(game_duration));
	                    break;
	                case GAME_FINISHED:
	                	listing.clear();
	                	//daca jocul s-a terminat fara sa fii raspuns la nici o intrebare, se inchide automat
	                	if(game_points == 0){
	                		finish();
	                	}else{
		                	LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		                	layout.removeAllViews();
		                	finishGame();
	                	}
	                    break;

	              }
	          }
	      };

	      task = new TimerTask() {
	          @Override
	          public void run() {
	        	  // Paused ticks still post GAME_SECOND, so the clock is redrawn but does not
	        	  // move.
	        	  if(game_paused == false){
	            	  game_duration--;
	        	  }
	              // send a message using the Handler
	              updateNow.sendEmptyMessage(GAME_SECOND);
	              // Example: from 1 the tick reaches 0, the timer is cancelled so no later tick
	              // runs, and GAME_FINISHED is posted once.
	              if (game_duration <= 0) {
	                  // interrupt the Timer
	                  timer.cancel();
	                  // send a message using the Handler
	                  updateNow.sendEmptyMessage(GAME_FINISHED);
	              }
	          }
	      };

	      // execute the task every 1000 milliseconds, starting after 1000 milliseconds
	      timer.schedule(task, 1000l, 1000l);
	    	
	      // The first batch is loaded here; PrepareAdapter calls gameQuestion once questions
	      // arrive.
	      if (listing.isEmpty() ){
	    	  PrepareAdapter prepare_scheduler = new PrepareAdapter();
	    	  prepare_scheduler.execute();
	      }else{
	    	  gameQuestion();
	      }
		
	}
	@Override
	public void onPause() 
	{
	    super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so no ticks are posted to a destroyed activity.
		timer.cancel();
	}
	//jocul propriu-zis
	public void gameQuestion(){
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		// An empty queue triggers a reload, and its onPostExecute calls back into this method.
		if (listing.isEmpty() ){
	    	  PrepareAdapter prepare_scheduler = new PrepareAdapter();
	    	  prepare_scheduler.execute();
	      }else{
	    	HashMap hm = (HashMap) listing.get(0);
	    	final String current_question = hm.get("text").toString(); 
	    	// The id is recorded as soon as the question is shown, so the next fetch excludes it.
	    	put_questions.add(Integer.parseInt(hm.get("id").toString()));
	    	final int current_answer_id = Integer.parseInt(hm.get("corect").toString());
	    	final HashMap answers = (HashMap) hm.get("raspunsuri");
			game_question_nr = game_question_nr + 1;
			g_question_nr.setText(String.valueOf(game_question_nr));
	    	
	    	TextView question = (TextView) findViewById(R.id.question);
	    	question.setText( current_question );
	    	// keySet and values of the same unmodified HashMap iterate in matching order, so index
	    	// j pairs an answer id with its text; button order follows the map, not the server.
	    	for (int j = 0; j < answers.size(); j++) {
	    	     Button but1 = new Button(this);
	    	     // The button's view id is the answer key, which the click handler compares with
	    	     // corect.
	    	     but1.setId( Integer.parseInt(answers.keySet().toArray()[j].toString()));
	    	     but1.setText(answers.values().toArray()[j].toString());
	    	     but1.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
	    	     layout.addView( but1 );
	    	     but1.setOnClickListener( new View.OnClickListener(){
	    	    	 public void onClick(View v){
	    	    		 if(current_answer_id == v.getId()){
	    	    			 show_response(true);
	    	    			 game_points = game_points + 5;
	    	    			 g_points.setText(String.valueOf(game_points));//show points won for a correct answer
	    	    		 }else{
	    	    			 show_response(false);
	    	    			 if(vibration == true){
		    	    			 //vibrez telefonul 100 milisec
			 					 Vibrator v_elem = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			    	    		 v_elem.vibrate(100);
	    	    			 }

	    	    		 }

	    	    		 // Order matters: the head is dropped, gameQuestion appends the next
	    	    		 // buttons after the old ones, then removeViews drops the old ones from
	    	    		 // index 1. Example with 4 answers: old buttons at 1–4 and new ones at
	    	    		 // 5–8; removing 4 from index 1 leaves the new set.
	    	    		 listing.remove(0);
	    	    		 gameQuestion();
	    	    		 layout.removeViews( 1, answers.size());

	    	    	 }
	    	     });

	    	}
	      }
	}
	//finish game
	private void finishGame() {
		// Replaces the whole layout, so the clock and score views are no longer shown.
		setContentView(R.layout.game_results);
		TextView pct = (TextView) findViewById(R.id.point_area);
    	pct.setText(R.string.total_points);
    	// Appends the score to the label text, e.g. the label followed by " 35".
    	pct.setText(pct.getText()+ " " + game_points);
	}
	//save standings
	public void saveStandings(View theButton){
		username = (EditText) findViewById(R.id.username);
		if(username.getText().toString().length() == 0){
			Toast.makeText( getApplicationContext(), R.string.complete_name_field, Toast.LENGTH_SHORT ).show();
		}else{
			// A new saveStandings task each click; the inner class shares the method's name.
			saveStandings standings = new saveStandings();
			standings.execute();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	//preluare date
    public class PrepareAdapter extends AsyncTask<Void,Void,Void>{  
            ProgressDialog dialog;  
  
              @Override  
              protected void onPreExecute(){  
            	 // Pauses the clock so loading time is not taken from the game.
            	 game_paused = true; 
            	 dialog = ProgressDialog.show(GameActivity.this, "", "Loading questions ...", true); 
              }  
			@Override
			protected Void doInBackground(Void... params) {
			try {
				// Starting with "0" keeps the exclude list non-empty; shown ids 12 and 7 give
				// "0,12,7".
				String splitted = "0";
				for(int i=0; i < put_questions.size(); i++){
					splitted = splitted + "," + put_questions.get(i).toString();
				}
			    ServerUtil conn = new ServerUtil( MAPI_URL + "&exclude=" + splitted );
			    String response = conn.ServerRequest();  
			    // Cleared only after the request returns, so the new batch replaces whatever was
			    // left.
			    listing.clear();
				JSONArray jsonArray = new JSONArray(response);
				for (int i=0; i < jsonArray.length(); i++) {
			        HashMap intrebare = new HashMap();
			        HashMap raspunsuri = new HashMap();
				    JSONObject json_data = jsonArray.getJSONObject(i);
				    //iau raspunsurile intrebarii
				    for(int j = 0; j < json_data.getJSONObject("raspunsuri").length(); j++ ){
				    	// names() lists the keys of raspunsuri and toJSONArray returns the values
				    	// in that same order, so key j maps to value j. Example: {"3":"Paris"}
				    	// stores 3 → "Paris".
				    	raspunsuri.put(json_data.getJSONObject("raspunsuri").names().getInt(j), json_data.getJSONObject("raspunsuri").toJSONArray(json_data.getJSONObject("raspunsuri").names()).getString(j));
				    }
			        // A missing field throws and ends the loop; questions added before it stay in
			        // listing.
			        intrebare.put("id", json_data.getInt("intrebare_id"));
			        intrebare.put("text", json_data.getString("intrebare"));
			        intrebare.put("corect", json_data.getInt("corect"));
			        intrebare.put("raspunsuri", raspunsuri);
			        listing.add( intrebare );
			    }
			}catch (Exception ex){
			    ex.printStackTrace();            
			}
			return null;
			} 
			@Override
			protected void onPostExecute(Void unused)
			{
		    	   dialog.dismiss();
		    	   // The clock resumes before the empty check, so an empty result ends the game on
		    	   // the next step.
		    	   game_paused = false;
		    	   if (listing.isEmpty()) {
		    		   //no question came (the request failed or none is left): the game ends as when the time is up
		    		   Toast.makeText( getApplicationContext(), "No questions could be loaded", Toast.LENGTH_SHORT ).show();
		    		   // Cancelled before the message is posted so no further tick can post a
		    		   // second GAME_FINISHED.
		    		   timer.cancel();
		    		   updateNow.sendEmptyMessage(GAME_FINISHED);
		    	   } else {
		    		   gameQuestion();
		    	   }
		    	   return;
			}
    }  
    public class saveStandings extends AsyncTask<Void,Void,Void>{  
        ProgressDialog dialog;  
        String response;

          @Override  
          protected void onPreExecute(){  
        	  dialog = ProgressDialog.show(GameActivity.this, "", "Saving information ...", true); 
          }  
		@Override
		protected Void doInBackground(Void... params) {
			try {
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			    nameValuePairs.add(new BasicNameValuePair("method", "salvare_clasament"));
			    nameValuePairs.add(new BasicNameValuePair("nickname", username.getText().toString()));
			    // Points and the starting duration are sent as decimal strings.
			    nameValuePairs.add(new BasicNameValuePair("puncte", game_points + ""));
			    nameValuePairs.add(new BasicNameValuePair("durata", game_type + ""));
			    ServerUtil conn = new ServerUtil( MAPI_URL_SALVARE );
			    conn.withPost = true;
			    conn.postData = nameValuePairs;
			    response = conn.ServerRequest();  
			}catch (Exception ex){
			    ex.printStackTrace();            
			}
			return null;
		}       
		@Override
		protected void onPostExecute(Void unused)
		{
	    	   dialog.dismiss();
	    	   // Null only when the request threw or returned nothing.
	    	   if (response == null) {
	    		   Toast.makeText( getApplicationContext(), "Could not save the score, please try again", Toast.LENGTH_SHORT ).show();
	    		   return;
	    	   }
	    	   Toast.makeText( getApplicationContext(), R.string.data_was_sent, Toast.LENGTH_SHORT ).show();
	    	   // The screen closes only after a successful save; on failure it stays so the user
	    	   // can retry.
	    	   finish();
	    	   return;
		}
	}  
	public void homePage( View theButton ){
		finish();
	}
	/**
	 * call the custom dialog to display the answer response
	 */
	public void show_response(Boolean correct){
		// The dialog shows and dismisses itself in its constructor, so no reference is kept.
		new CustomizeDialog(GameActivity.this, correct);
	}
}
