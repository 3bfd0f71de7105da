package com.GalraLor;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
*create a custom dialog box to display the answer response
*/
public class CustomizeDialog extends Dialog {
	
	/**
	 * The dialog shows itself from the constructor. correct must not be null because it is unboxed
	 * in the comparison.
	 */
	public CustomizeDialog(Context context, Boolean correct) {
		super(context);
		/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** Design the dialog in custom_dialog.xml file */
		setContentView(R.layout.custom_dialog);
		TextView tv = (TextView)findViewById(R.id.dialog_answer);
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.answer_response);
		if(correct == true){
			vf.findViewById(R.id.response_ok);
			tv.setText(R.string.correct_text);
		}else{
			vf.findViewById(R.id.response_wrong);
			// The flipper starts on its first child; a wrong answer moves it to the second.
			vf.showNext();
			tv.setText(R.string.wrong_text);
		}
		show();
		// close the dialog after half a second
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		        try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        dismiss();
		    }
		});
		thread.start();  
		
	}
	
}
