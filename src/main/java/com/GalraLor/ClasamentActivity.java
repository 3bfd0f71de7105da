package com.GalraLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Standings list loaded from the server one page at a time as the user scrolls to the bottom.
 */
public class ClasamentActivity extends Activity {
	public static final String MAPI_URL = "http://www.quiz-host.example/trivia/mapi_en/index.php?method=clasament_list";
	private FirebaseAnalytics mFirebaseAnalytics;

	/** ArrayList and SimpleAdapter used to fill in our list. The mapping allows us to take 
	 * advantage of the pattern used in a SimpleAdapter to fill in a list and keep our code
	 * clean and readable. */
	static ArrayList<HashMap<String, String>> mylist;
	static SimpleAdapter mSchedule;
	static HashMap<String, String> map;	
	static ListView list;

	/** Current offset in the search results, used for paging */
	static int offset = 0;
	
	/** How many itmes we wish to retrieve at a time. */
	static int nr_elem = 50;
	
	/** Category name **/
	static String category_name = "All Questions";	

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
		setContentView( R.layout.clasament );
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		//incarc datele in lista
		mylist = new ArrayList<HashMap<String, String>>();
		list = (ListView) findViewById(R.id.SCHEDULE);
	    /** Set our ListView Adapter */
		mSchedule = new SimpleAdapter (ClasamentActivity.this, mylist, R.layout.clasament_row, 
				new String[] {"position","nickname","points","duration", "played"},
				new int[] {R.id.position, R.id.nickname, R.id.points, R.id.duration, R.id.played});
		list.setAdapter(mSchedule);

		Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		AdView mAdView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	/**
	 * Called when our activity comes to the foreground; loads the first page
	 * and registers the scroll listener.
	 */
	@Override
	public void onResume() {
		
		super.onResume();

		// if we have no entries in our mylist, go in and fetch some
		if (!incall && mylist.isEmpty()){
			offset = 0;
			PrepareAdapter prepare_scheduler = new PrepareAdapter();
			prepare_scheduler.execute();
			// Set on the main thread and cleared only in onPostExecute, so at most one page
			// request runs at a time.
			incall = true;
		}

		// Handle reaching the end of our current data set.  When we reach the end,
		// make a request to get more results from the server.  Once we know there 
		// are no more pages, stop making requests (last_page == true).
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// This fires once the last row is visible. The totalItemCount check keeps an empty
				// list from starting a second request next to the one from onResume.
				if( firstVisibleItem + visibleItemCount >= totalItemCount ) {
					if( totalItemCount > 0 ){
						if( last_page == false ){
							try{
								if (!incall){
									PrepareAdapter prepare_scheduler = new PrepareAdapter();
									prepare_scheduler.execute();
									incall = true;
								}
							}catch( Exception ex ){
								ex.printStackTrace();  
							}
						} 
					} 
				}

			}

		});
	}
	
	public void homePage( View theButton ){
		finish();
	}	
	//preluare date
    public class PrepareAdapter extends AsyncTask<Void,Void,Void>{  
            ProgressDialog dialog;  
            //the rows of this page, handed to the list on the main thread
            ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            Boolean failed = false;
  
              @Override  
              protected void onPreExecute(){  
            	   // The flag is reset before every request and set again in doInBackground only
            	   // when the page comes back short.
            	   last_page = false;
            	   dialog = ProgressDialog.show(ClasamentActivity.this, "", "Loading informations ...", true); 
              }  
			@Override
			protected Void doInBackground(Void... params) {
			try {
			    // With nr_elem 50, the third successful page is requested as offset=100&items=50.
			    ServerUtil conn = new ServerUtil( MAPI_URL + "&offset=" + offset + "&items=" + nr_elem );
			    String response = conn.ServerRequest();  
			    JSONArray jsonArray = new JSONArray(response);

				for (int i=0; i < jsonArray.length(); i++) {
				    JSONObject json_data = jsonArray.getJSONObject(i);
			        map = new HashMap<String, String>();
			        map.put("position", json_data.getString("position") + ".  ");
			        map.put("nickname", json_data.getString("nickname"));
			        map.put("points", json_data.getString("points"));
			        map.put("duration", json_data.getString("duration"));
			        map.put("played", json_data.getString("played"));
					// Rows collect in this task's own list and reach the adapter's list only in
					// onPostExecute, on the main thread.
					rows.add(map);
			    }
			    // A short page, for example 37 of 50, means the data has ended. A full page of
			    // exactly 50 leads to one more request.
			    if(jsonArray.length() < nr_elem ){
			    	last_page = true;
			    }
			}catch (Exception ex){
			    ex.printStackTrace();            
			    // On failure neither the list nor offset changes, so the next scroll to the end
			    // asks for the same page again.
			    failed = true;
			}
			return null;
			} 
			@Override
			protected void onPostExecute(Void unused)
			{
		    	   if (failed) {
		    		   Toast.makeText( getApplicationContext(), "Could not load the standings", Toast.LENGTH_SHORT ).show();
		    	   } else {
		    		   mylist.addAll(rows);
		    		   mSchedule.notifyDataSetChanged();
		    		   // offset moves forward by one page only after a successful load.
		    		   offset = offset + nr_elem;
		    	   }
		    	   dialog.dismiss();
		    	   // Cleared on both outcomes so scrolling can start the next request.
		    	   incall = false;
		    	   return;
			}
    }  
	    
}
