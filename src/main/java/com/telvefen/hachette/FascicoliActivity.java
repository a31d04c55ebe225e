/*
 * Shows the back issues of one work, passed in as JSON in the "currentOpera" extra. onCreate
 * decodes that work, builds the title bar and header, binds a list adapter to the shared
 * aFascicoli list, and calls GetFascicoliOpera to fill that list from the server. The network
 * callback clears and refills aFascicoli, then refreshes the adapter and hides the progress bar on
 * the UI thread; on failure it hides the bar, runs Utils.Token and shows an error dialog.
 * ClickAddOpen, ClickSetQta and onResume each change or refresh rows, then call carrello_icona to
 * match the cart icon to the stored basket.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.telvefen.api.ApiCarrello;
import com.telvefen.api.ApiFascicoli;
import com.telvefen.api.ApiOpera;
import com.telvefen.api.Catalog;
import com.telvefen.api.ConnectorApi;
import com.telvefen.api.ConnectorListener;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.api.Tokenize;
import com.telvefen.api.Utils;
import com.telvefen.hachette.adapter.FascicoliListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FascicoliActivity extends Activity {

	/**
	 * Kept so the anonymous listeners and callbacks below can reach this activity.
	 */
	private Activity currentActivity;
	private ImageButton imgRight;
	private ListView listView;
	private ApiOpera currentOpera;
	private FascicoliListAdapter adapter;
	/**
	 * This same list instance is handed to the adapter, so it must be changed in place with clear
	 * and add; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<ApiFascicoli> aFascicoli = new ArrayList<ApiFascicoli>();
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentActivity = this;
		Gson gson = new Gson();
		// If the extra is missing, Gson returns null for a null string, and the later reads of
		// Titolo, Thumb and Id throw.
		currentOpera = gson.fromJson(getIntent().getStringExtra("currentOpera"), ApiOpera.class);		
		// Both singletons are initialised before any font or basket read below.
		Fonts.getInstance().init(this.getApplicationContext());
		Catalog.getInstance().init(this.getApplicationContext());
		
		// Android requires the custom-title request before setContentView, and setFeatureInt after
		// it; the order of these three calls matters.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_fascicoli);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title); 
		ImageButton imgLeft = (ImageButton) findViewById(R.id.imgLeft);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setBackgroundResource(R.drawable.iconback);
		imgLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentActivity.onBackPressed();		
			}	
		});
		imgRight = (ImageButton) findViewById(R.id.imgRight);
		imgRight.setVisibility(View.VISIBLE);
		// Starts as the empty cart; carrello_icona at the end of onCreate sets the real state.
		imgRight.setBackgroundResource(R.drawable.carrello_vuote);
		imgRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(currentActivity, CarrelloMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}	
		});
		
		TextView txtActivity = (TextView) findViewById(R.id.txtActivity);
		txtActivity.setText("Servizio Arretrati");
		txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
		txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		listView = (ListView) findViewById(R.id.list);		
		adapter = new FascicoliListAdapter(FascicoliActivity.this, currentOpera, currentActivity, R.layout.adapter_fascicolo_row,R.layout.adapter_fascicolo_row_explode , aFascicoli);
		listView.setAdapter(adapter);
	
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Hidden until GetFascicoliOpera shows it for the request.
		progressBar.setVisibility(ProgressBar.INVISIBLE);
	
		
		TextView lbNumber = (TextView) findViewById(R.id.lbNumber);
		lbNumber.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		TextView lbData = (TextView) findViewById(R.id.lbData);
		lbData.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		TextView lbPrezzo = (TextView) findViewById(R.id.lbPrezzo);
		lbPrezzo.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbPrezzo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		txtTitle.setText(currentOpera.Titolo);
		
		
		ImageView imageView = (ImageView) findViewById(R.id.imgThumb);
		// The thumbnail URL is built by SrvStream from the work's Thumb value and kept in the
		// image cache indefinitely.
		UrlImageViewHelper.setUrlDrawable(imageView ,ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvStream(currentOpera.Thumb), null, UrlImageViewHelper.CACHE_DURATION_INFINITE);
		
		// Id is held as a string; a non-numeric value makes parseInt throw NumberFormatException
		// here.
		GetFascicoliOpera(Integer.parseInt(currentOpera.Id));
	
		carrello_icona();
		
	}
	
	/**
	 * Reads the stored basket and picks the icon by its size: 0 items gives carrello_vuote, 3
	 * items gives carrello_pieno.
	 */
	public void carrello_icona(){
		Catalog.getInstance().init(currentActivity.getApplicationContext());				
		ArrayList<ApiCarrello> basket = Catalog.getInstance().Read();	
		if( basket.size() <= 0){
			imgRight.setBackgroundResource(R.drawable.carrello_vuote);
		}
		else{
			imgRight.setBackgroundResource(R.drawable.carrello_pieno);				
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when returning from another screen, such as the cart, so rows and cart icon reflect
		// changes made there.
		adapter.notifyDataSetChanged();
		carrello_icona();
	}
	
	/**
	 * id is a position in aFascicoli; it toggles that row's AddOpen flag, so calling twice
	 * restores it, and an index outside the list throws IndexOutOfBoundsException.
	 */
	public void ClickAddOpen(int id) {
		aFascicoli.get(id).AddOpen= !aFascicoli.get(id).AddOpen;
		adapter.notifyDataSetChanged();
		carrello_icona();
	}
	/**
	 * Stores qta as the ordered quantity of the row at position id, then redraws rows and the cart
	 * icon.
	 */
	public void ClickSetQta(int id, int qta) {			
		aFascicoli.get(id).QtaOrdinata = qta;
		adapter.notifyDataSetChanged();
		carrello_icona();
	}
	
	/**
	 * Shows the progress bar, then sends empty JSON params to the issues endpoint for idOpera; the
	 * list is filled only when the callback reports status 200.
	 */
	public void GetFascicoliOpera( int idOpera ){
		progressBar.setVisibility(ProgressBar.VISIBLE);
		
		JSONObject params = new JSONObject();
		ConnectorApi api_token = new ConnectorApi(this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvFascicoliOpera(idOpera), params, new ConnectorListener() {

			public void onTaskCompleted(int httpcode, String result) {
				// Any other status leaves the list and the progress bar as they are.
				if( httpcode == 200 ){
					// Cleared before parsing, so a reload replaces the rows instead of appending
					// to them.
					aFascicoli.clear();
					try {
						JSONArray result_json = new JSONArray(result);
						for(int i = 0; i < result_json.length(); i++) {
							aFascicoli.add(new ApiFascicoli(result_json.getJSONObject(i)));
						}
					}
					catch(Exception e) {
						// A parse error runs the failure path, but rows added before the error
						// stay, and the refresh below still runs after the catch.
						this.onTaskCancelled(httpcode);
					}
					// Adapter and view changes are posted to the UI thread, since Android only
					// allows view updates there.
					runOnUiThread(new Runnable() {
					     public void run() {
							adapter.notifyDataSetChanged();
							progressBar.setVisibility(ProgressBar.INVISIBLE);
					     }
					});
				}
			}

			public void onTaskCancelled(int httpcode) {
				runOnUiThread(new Runnable() {
				     public void run() {
				    	progressBar.setVisibility(ProgressBar.INVISIBLE);
						// The error dialog is shown once Utils.Token reports back, whatever res
						// is.
						Utils.Token(new Tokenize() {
							public void perform(boolean res) {
								runOnUiThread(new Runnable() {
								     public void run() {	
								    	 Utils.ErrorDialog(currentActivity);
								     }
								});	
							}
						}, currentActivity.getApplicationContext());										     
				     }
				});
			}
		});
		api_token.type = 1;
		api_token.execute();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fascicoli, menu);
		return true;
	}

}
