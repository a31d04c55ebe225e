/*
 * Shows the shopping cart and sends it as an order. The cart entries come from the Catalog
 * singleton into aOrder, which is also handed to a CarrelloAdapter for the list, and the total
 * comes from Catalog.GetTotale. The other methods all work on aOrder: onResume drops zero-quantity
 * entries, saves and redraws; SvuotaCarrello empties and persists it; reloadAll refreshes the
 * list, the total and the button visibility. SendOrder turns the ordered fascicoli into a JSON
 * array and posts it through ConnectorApi. On 201 it opens ConfermaActivity and empties the cart;
 * on any other outcome it requests a new token and then shows an error dialog.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvefen.api.ApiCarrello;
import com.telvefen.api.Catalog;
import com.telvefen.api.ConnectorApi;
import com.telvefen.api.ConnectorListener;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.api.Tokenize;
import com.telvefen.api.Utils;
import com.telvefen.hachette.adapter.CarrelloAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarrelloMainActivity extends Activity {
	// Oggeti grafici
	private ListView 			listView;
	private ProgressBar			progressBar;
	private LinearLayout        layoutBottoni;
	private ImageButton			imgRight;
	private TextView			txtPrezzo;
	private Activity 			currentActivity;
	
	/**
	 * Cart entries, each holding the aFascicoli list whose QtaOrdinata values decide what
	 * SendOrder posts. This list object is the one passed to the adapter, while SvuotaCarrello
	 * replaces the field with a fresh Catalog.Read result.
	 */
	private ArrayList<ApiCarrello> aOrder;
	
	private CarrelloAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Activity
		currentActivity = this;
		
		// Carico font
        Fonts.getInstance().init(getApplicationContext());
        
        // Carico il Catalogo
        Catalog.getInstance().init(getApplicationContext());
		
        // Carico interfaccia
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom-title feature requested just above only takes effect because it comes before
		// setContentView. setFeatureInt then fills the title bar with window_title, and imgLeft,
		// imgRight and txtActivity are looked up from there.
		setContentView(R.layout.activity_carrello_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		
		// Attivo il titolo e cambio il font
		ImageButton imgLeft = (ImageButton)findViewById(R.id.imgLeft);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setBackgroundResource(R.drawable.iconback);
		imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The back arrow delegates to the normal back behaviour, so it leaves the cart
            	// exactly as the hardware key would.
            	currentActivity.onBackPressed();
            }
        });
		
		imgRight = (ImageButton)findViewById(R.id.imgRight);
		imgRight.setVisibility(View.VISIBLE);
		// Kept as a field because reloadAll hides this clear-cart button whenever the cart is
		// empty.
		imgRight.setBackgroundResource(R.drawable.fascicoli_del_button);
		imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The click already runs on the UI thread, so runOnUiThread executes Confirm
            	// immediately.
            	runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Confirm();
                    }
                });
            }
        });
		
		// Progress bar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden until SendOrder starts a request; every outcome of the request hides it again.
        progressBar.setVisibility(View.INVISIBLE);
        
        // Bottoni
        layoutBottoni = (LinearLayout)findViewById(R.id.bottoni_carrello);
		
		// Campi grafici
        TextView txtActivity = (TextView)findViewById(R.id.txtActivity);
        txtActivity.setText("Ordine");
        txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
        txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        
        TextView txtLabel = (TextView)findViewById(R.id.lbLabel);
        txtLabel.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        
        txtPrezzo = (TextView)findViewById(R.id.lbTot);
        txtPrezzo.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtPrezzo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // Shows the euro sign followed by the Catalog total; reloadAll repeats this after every
        // change.
        txtPrezzo.setText("\u20ac " + Catalog.getInstance().GetTotale());
		
		// Adapter
        listView = (ListView)findViewById(R.id.list);
        // Read once here; the adapter displays this same list.
        aOrder = Catalog.getInstance().Read();
	    adapter = new CarrelloAdapter(currentActivity.getApplicationContext(), currentActivity, R.layout.adapter_carrello_opera_row, aOrder);
	    listView.setAdapter(adapter);
	    
	    // Pulsante di aggiunta
	 	Button btnAdd = (Button)findViewById(R.id.btnAdd);
	 	btnAdd.setTypeface(Fonts.getInstance().SegoeWPSemibold());
	 	btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
	 	btnAdd.setOnClickListener(new View.OnClickListener() { 
	 		@Override
	 		public void onClick(View v) {
	 			// The cart is finished after opening the work list, so returning to it rebuilds
	 			// everything through onCreate rather than resuming this instance.
	 			Intent intent = new Intent(currentActivity, OperaListActivity.class);
	        	startActivity(intent);
	        	overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	        	finish();
	 		}
	 	});
	 	
	 	// Pulsante di invio
	 	Button btnSend = (Button)findViewById(R.id.btnSend);
	 	btnSend.setTypeface(Fonts.getInstance().SegoeWPSemibold());
	 	btnSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
	 	btnSend.setOnClickListener(new View.OnClickListener() { 
	 		@Override
	 		public void onClick(View v) {
	 			SendOrder();
	 		}
	 	});
	}
	
	/**
	 * Asks before emptying the cart. The dialog cannot be dismissed by tapping outside it, so only
	 * Yes empties and No closes.
	 */
	public void Confirm(){
        AlertDialog alertDialog = new AlertDialog.Builder(currentActivity).create();
        alertDialog.setTitle("Conferma");
        alertDialog.setMessage("Vuoi svuotare il carrello?");
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Emptying comes before reloadAll so the total and the buttons are computed from
            	// the empty cart: with no entries, layoutBottoni becomes GONE and imgRight
            	// INVISIBLE.
            	SvuotaCarrello();
            	reloadAll();
            	dialog.dismiss();
            }
        }); 
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }
	
	public void SendOrder(){
		// Visibilita' progress bar
		runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    	    	progressBar.setVisibility(View.VISIBLE);
    	    }
    	});
		
		// Costruisco l'array di opere	
	    JSONArray params = new JSONArray();
		// Only fascicoli with QtaOrdinata above zero are sent, with Id and Qta as strings.
		// Example: one work with quantities 2 and 0 and another with 1 yields two objects. If put
		// throws, that item is skipped silently.
		for(int i=0; i<aOrder.size(); i++){
			for(int j=0; j<aOrder.get(i).aFascicoli.size(); j++){
				try{
					// Procedo solo se c'e' la quantita'
					if(aOrder.get(i).aFascicoli.get(j).QtaOrdinata > 0){
						JSONObject fascicolo = new JSONObject();
						fascicolo.put("Id", "" + aOrder.get(i).aFascicoli.get(j).Id);
						fascicolo.put("Qta", "" + aOrder.get(i).aFascicoli.get(j).QtaOrdinata);
						params.put(fascicolo);
					}
				}catch(Exception e)
				{
					// Errore
				}
			}
		}
		
		// API di conferma carrello
	    ConnectorApi api_token = new ConnectorApi(CarrelloMainActivity.this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvFascicoli(), params, new ConnectorListener(){
	        public void onTaskCompleted(int code, String result){  
	        	// Nascondo la progress bar
	        	runOnUiThread(new Runnable() {
	        	    @Override
	        	    public void run() {
	        	    	progressBar.setVisibility(View.INVISIBLE);
	        	    }
	        	});
	            
	        	// Only 201 counts as an accepted order; any other code goes to onTaskCancelled.
	        	if(code == 201)
	            {
	                try
	                {
	                	// Lancio activity
	                	Intent intent = new Intent(currentActivity, ConfermaActivity.class);
	                	// CLEAR_TOP removes any activities above an existing ConfermaActivity in
	                	// the task instead of stacking a second one.
	                	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
						
	                	// Svuoto
	                	SvuotaCarrello();
	                }catch(Exception e)
	                {
	                    onTaskCancelled(code);
	                }
	            }
	            else
	            	onTaskCancelled(code);
	        }

	        // On failure it asks Utils.Token to renew the session. Whatever result it receives, it
	        // hides the progress bar and shows the generic error dialog; the order is not resent
	        // automatically.
	        public void onTaskCancelled(int code){
	        	runOnUiThread(new Runnable() {
	          	    @Override
	          	    public void run() {
	          	    	// Tentativo di riconnessione
	  	            	Utils.Token(new Tokenize() {
	  						@Override
	  						public void perform(boolean result) {
	  							runOnUiThread(new Runnable() {
			          	    	    @Override
			          	    	    public void run() {
			          	    	    	progressBar.setVisibility(View.INVISIBLE);
			          	    	    	Utils.ErrorDialog(currentActivity);
			          	    	    }
			          	    	});
	  						}
	  					}, currentActivity.getApplicationContext());
	          	    }
	          	});
	        }
	    });
	    api_token.type = 0;
		api_token.execute();
	}
	
	/**
	 * Clears the in-memory list, persists the empty list, then re-reads so aOrder matches what
	 * Catalog stores. The UI is not redrawn here, so callers follow up with reloadAll.
	 */
	public void SvuotaCarrello(){
		// Svuoto la lista
    	aOrder.clear();
		
		// Svuoto
		Catalog.getInstance().Save(aOrder);
		
		// Carico
    	aOrder = Catalog.getInstance().Read();
	}
	
	@Override
	protected void onResume() 
	{
		// Runs after onCreate as well as on every return, so entries whose quantity has dropped to
		// zero are removed and saved before each redraw.
		super.onResume();
		
		// Rimuovo se ci sono opere a zero
		Catalog.getInstance().ClearQZero(aOrder);
		
		// Salvo
		Catalog.getInstance().Save(aOrder);
		
		// Ricarico
		reloadAll();
	}
	
	/*
	 * Metodo generico per il ricaricamento
	 */
	public void reloadAll(){
		// Aggiorno la lista
		adapter.notifyDataSetChanged();
		
		// Calcolo il totale
		txtPrezzo.setText("\u20ac " + Catalog.getInstance().GetTotale());
		
		// Visibilita' bottoni
    	if(aOrder.size() <= 0)
    	{
    		// An empty cart hides both the send/add buttons and the clear icon.
    		layoutBottoni.setVisibility(View.GONE);
    		imgRight.setVisibility(View.INVISIBLE);
    	}else
    	{
    		layoutBottoni.setVisibility(View.VISIBLE);
    		imgRight.setVisibility(View.VISIBLE);
    	}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.carrello_main, menu);
		return true;
	}
}
