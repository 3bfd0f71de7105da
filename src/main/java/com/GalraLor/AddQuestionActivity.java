/*
 * Collects a trivia question with four answers and a correct-answer choice, checks that every text
 * field has content, and posts the data to the server in a background task. onCreate binds the
 * static view fields, saveQuestion binds them again and validates them, then starts sendQuestion.
 * The task reads those same static fields off the main thread. Its onPostExecute reports success
 * or failure depending on whether a response string came back.
 */
package com.GalraLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddQuestionActivity extends Activity{

	/**
	 * Static so the inner sendQuestion task can read them; they point at the views of the current
	 * activity and are set in onCreate and again on every save.
	 */
	public static EditText question, answer1, answer2, answer3, answer4;
    /**
     * Selected position is zero-based; sendQuestion sends it plus one.
     */
    public static Spinner correct_answer;

	static ListView list;
	static SimpleAdapter mSchedule;
	static HashMap<String, String> map;
	static ArrayList<HashMap<String, String>> mylist;
	
	public static final String MAPI_URL = "http://www.quiz-host.example/trivia/mapi_en/index.php";
	
	/** Current offset in the search results, used for paging */
	static int offset = 0;
	
	/** How many itmes we wish to retrieve at a time. */
	static int nr_elem = 50;
	
	/** Category name **/
	static String category_name = "All Categories";

	/** Flag indicating whether a request is in progress. */
	static Boolean incall = false;
	
	/** Flag indicating whether we have reached the end of the data set */
	static Boolean last_page = false;

	/**
	 * Called before onStart and onResume; equivalent to CREATE.
	*/
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.addquestion );

		question = (EditText) findViewById(R.id.question);
	    answer1 = (EditText) findViewById(R.id.answer1);
	    answer2 = (EditText) findViewById(R.id.answer2);
	    answer3 = (EditText) findViewById(R.id.answer3);
	    answer4 = (EditText) findViewById(R.id.answer4);
	    correct_answer = (Spinner) findViewById(R.id.correct_answer);
	}
	
	//adauga intrebarea in baza de date
	public void saveQuestion( View theButton ){
		question = (EditText) findViewById(R.id.question);
	    answer1 = (EditText) findViewById(R.id.answer1);
	    answer2 = (EditText) findViewById(R.id.answer2);
	    answer3 = (EditText) findViewById(R.id.answer3);
	    answer4 = (EditText) findViewById(R.id.answer4);
	    correct_answer = (Spinner) findViewById(R.id.correct_answer);

		// Only the length is checked, so a field holding just spaces passes; the spinner needs no
		// check because it always has a selection.
		if(question.getText().toString().length() == 0 || 
		  answer1.getText().toString().length() == 0 ||
		  answer2.getText().toString().length() == 0 ||
		  answer3.getText().toString().length() == 0 ||
		  answer4.getText().toString().length() == 0){
			
			//afiseaza mesaj de eroare in cazul in care nu sunt completate toate campurile
			Toast.makeText( getApplicationContext(), R.string.add_question_missing_data, Toast.LENGTH_SHORT ).show();
		}else{
			// A fresh task object on each click, because an AsyncTask instance can execute only
			// once.
			new sendQuestion().execute();
		}
	}

	/**
	 * Called when our activity comes to the foreground.
	 */
	@Override
	public void onResume() {
		
		super.onResume();

	}
	
	/**
	 * finish closes this screen and Android shows whatever activity lies beneath it.
	 */
	public void homePage( View theButton ){
		finish();
	}	
	//trimite mesajul la server
    public class sendQuestion extends AsyncTask<Void,Void,Void>{  
            ProgressDialog dialog;  
            /**
             * Stays null unless ServerRequest returns, which is how onPostExecute tells failure
             * from success.
             */
            String response;
  
              @Override  
              protected void onPreExecute(){  
            	  // The last argument makes the dialog indeterminate; it stays up until
            	  // onPostExecute dismisses it.
            	  dialog = ProgressDialog.show(AddQuestionActivity.this, "", "Sending the question ...", true); 
              }  
			@Override
			protected Void doInBackground(Void... params) {
				// Any exception here, from reading the views or from the request, leaves response
				// null.
				try {
				    // The capacity of 2 is only an initial size hint; the list grows to seven
				    // pairs.
				    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				    nameValuePairs.add(new BasicNameValuePair("method", "adauga_intrebare"));
				    nameValuePairs.add(new BasicNameValuePair("intrebare", question.getText().toString()));
				    nameValuePairs.add(new BasicNameValuePair("raspuns1", answer1.getText().toString()));
				    nameValuePairs.add(new BasicNameValuePair("raspuns2", answer2.getText().toString()));
				    nameValuePairs.add(new BasicNameValuePair("raspuns3", answer3.getText().toString()));
				    nameValuePairs.add(new BasicNameValuePair("raspuns4", answer4.getText().toString()));
				    // Example: the second spinner item (position 1) is sent as "2".
				    nameValuePairs.add(new BasicNameValuePair("corect", (correct_answer.getSelectedItemPosition()+1) + ""));
				    ServerUtil conn = new ServerUtil( MAPI_URL );
				    // POST mode and body are set on the connection before ServerRequest is called.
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
		    	   // Dismissed before either toast so the dialog never outlives the task.
		    	   dialog.dismiss();
		    	   // Only null counts as failure; any non-null string, whatever its content, is
		    	   // reported as sent.
		    	   if (response == null) {
		    		   Toast.makeText( getApplicationContext(), "Could not send the question, please try again", Toast.LENGTH_SHORT ).show();
		    		   return;
		    	   }
		    	   Toast.makeText( getApplicationContext(), R.string.data_was_sent, Toast.LENGTH_SHORT ).show();
		    	   return;
			}
    }  
    
}
