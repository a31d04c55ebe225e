/*
 * Confirmation screen shown after an order is accepted. It initialises fonts, installs the custom
 * title bar and styles the title texts. The left title button opens an MXPopupMenu below itself.
 * Back does not return to the cart; instead it asks whether to leave the app and, on Yes, kills
 * the app's own process.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.api.Fonts;

public class ConfermaActivity extends Activity {
	// Oggeti grafici
	private Activity currentActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Activity corrente
		currentActivity = this;
		
		// Carico font
        Fonts.getInstance().init(getApplicationContext());
		
		// Carico interfaccia
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_conferma);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		
		// Attivo il titolo e cambio il font
		TextView txtActivity = (TextView)findViewById(R.id.txtActivity);
        txtActivity.setText("Conferma ordine");
        txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
        txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Fonts.getInstance().SegoeWPLight());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		
        // Menu a comparsa
        ImageButton imgLeft = (ImageButton)findViewById(R.id.imgLeft);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		// The horizontal offset is (anchor width − popup width) / 2, which centres the
        		// popup under the button. Example: a 100px anchor and a 300px popup give −100,
        		// shifting the popup 100px left.
        		MXPopupMenu popupWindow = new MXPopupMenu(currentActivity);
        	    // show the popup at bottom of the anchor view
        	    popupWindow.showAsDropDown(v,  
        	            (int)(v.getWidth()-getResources().getDimension(R.dimen.popup_width_size))/2, 0);
            }
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.conferma, menu);
		return true;
	}
	
	@Override
    public void onBackPressed() {
        // Overrides normal back navigation. The No button has a null listener, so it only closes
        // the dialog; Yes terminates the current process.
        new AlertDialog.Builder(this)
            .setMessage("Vuoi uscire dall'app?")
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).create().show();
    }
}
