/*
 * Lets the user change their account email and password. onCreate styles the fields, keeps the
 * progress bar visible and calls GetAccountData, which fills both email fields from the account
 * service and clears the current-password field. ChangeDatiUtenti checks the input locally: both
 * fields must have at least two characters, the current password must match the stored
 * auth_password, and both emails and both new passwords must match. It then posts the new email
 * and password, and on 201 calls Token, which logs in with the new password, saves the returned
 * token and the password, and goes back. The stored credentials therefore change only after both
 * requests succeed.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvefen.api.Catalog;
import com.telvefen.api.ConnectorApi;
import com.telvefen.api.ConnectorListener;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.api.Utils;

import org.json.JSONObject;

public class DatiUtenteActivity extends Activity {
	// Oggeti grafici
	private ProgressBar		progressBar;
	/**
	 * txtPassword holds the current password, used only for the local check; the two new-password
	 * fields carry the value actually sent.
	 */
	private EditText		txtEmail, txtConfermaEmail, txtPassword, txtNewPassword, txtConfermaNewPassword;
	private Button			btnLogin;
	private Activity 		currentActivity;
	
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
		setContentView(R.layout.activity_dati_utente);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		
		// Attivo il titolo e cambio il font
		TextView txtActivity = (TextView)findViewById(R.id.txtActivity);
        txtActivity.setText("Modifica dati Utente");
        txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
        txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		// Immagine sinistra
        ImageButton imgLeft = (ImageButton)findViewById(R.id.imgLeft);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setBackgroundResource(R.drawable.iconback);
		imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	currentActivity.onBackPressed();
            }
        });
		
		// Inizializzazione delle EDIT
        txtEmail = (EditText)findViewById(R.id.txtEmail);
        txtEmail.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txtConfermaEmail = (EditText)findViewById(R.id.txtConfermaEmail);
        txtConfermaEmail.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtConfermaEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txtPassword = (EditText)findViewById(R.id.txtPassword);
        txtPassword.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txtNewPassword = (EditText)findViewById(R.id.txtNewPassword);
        txtNewPassword.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtNewPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txtConfermaNewPassword = (EditText)findViewById(R.id.txtConfermaNewPassword);
        txtConfermaNewPassword.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        txtConfermaNewPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        // Pulsanti
        btnLogin = (Button)findViewById(R.id.btnLogin);
        btnLogin.setTypeface(Fonts.getInstance().SegoeWPSemibold());
        btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        
        // Progress bar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Starts visible because GetAccountData is called at the end of onCreate, and its
        // callbacks hide the bar.
        progressBar.setVisibility(View.VISIBLE);
        
        // Clic sul pulsante di Cambia
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
  	    		// Cambio i dati utenti
            	ChangeDatiUtenti();
            }
        });
        
        // Caricamento dati
        GetAccountData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dati_utente, menu);
		return true;
	}
	
	// Metodo per il recupero dati Account
    public void GetAccountData(){
		// Costruisco l'oggetto dati
		final JSONObject params = new JSONObject();
		
	    // An empty parameter object is sent; type is set to 1 below for this read, while the
	    // writes in this class use 0 or leave it unset.
	    ConnectorApi api_token = new ConnectorApi(DatiUtenteActivity.this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvAccount(), params, new ConnectorListener(){
	        public void onTaskCompleted(int code, String result){
	            // The read expects 200, whereas the change and token requests expect 201.
	            if(code == 200)
	            {
	                try
	                {
	                	// Parsed before switching threads; a malformed reply throws here and goes
	                	// to onTaskCancelled, leaving the fields empty.
	                	final JSONObject account = new JSONObject(result);
	                	runOnUiThread(new Runnable() {
	                	    @Override
	                	    public void run() {
		                	    try
		                	    {
		                	    	// If "Email" is missing, getString throws and the remaining
		                	    	// setText calls are skipped, but the progress bar below is
		                	    	// still hidden.
		                	    	txtEmail.setText(account.getString("Email"));
		                	    	txtConfermaEmail.setText(account.getString("Email"));
		                	    	txtPassword.setText("");
		                	    }catch(Exception e)
		                	    {
		    	    	    	}  
		                	    
		                	    progressBar.setVisibility(View.INVISIBLE);
	                	    }
	                	});
	                }catch(Exception e)
	                {
	                    onTaskCancelled(code);
	                }
	            }
	            else
	            	onTaskCancelled(code);
	        }

	        // A failed load only hides the progress bar; no message is shown.
	        public void onTaskCancelled(int code){
	        	runOnUiThread(new Runnable() {
	        	    @Override
	        	    public void run() {
	        	    	progressBar.setVisibility(View.INVISIBLE);
	        	    }
	        	});
	        }
	    });
	    api_token.type = 1;
		api_token.execute();
	}
    
    // Metodo che cambia i dati utenti da Edit
    public void ChangeDatiUtenti(){
    	// Controllo i campi
    	if(txtPassword.length() > 1 && txtEmail.length() > 1)
    	{
    		// Controllo la password
        	String password = Utils.getPref(currentActivity.getApplicationContext()).getString("auth_password", "");
        	// Each nested check must pass in turn. Any failure falls through to the generic alert
        	// at the end of the method, while full success returns early after starting the
        	// request. Example: an email of one character fails the first test.
        	if(password.equals(txtPassword.getText().toString()))
        	{
        		// Controllo campi
        		if(txtEmail.getText().toString().equals(txtConfermaEmail.getText().toString()))
        		{
        			// Controllo le password
        			if(txtNewPassword.getText().toString().equals(txtConfermaNewPassword.getText().toString()))
                	{
        				// Visibilita' progress bar
        	    		progressBar.setVisibility(View.VISIBLE);
        	        	
        	    		// Costruisco l'oggetto dati
        	    		JSONObject params = new JSONObject();
        	    		// A failing put is swallowed, and the request is still sent with whatever
        	    		// was added.
        	    		try {
        					params.put("Email", txtEmail.getText().toString());
        					params.put("Password", txtNewPassword.getText().toString());
        				} catch (Exception e) {
        					
        				}
        	    		
        	    	    ConnectorApi api_token = new ConnectorApi(DatiUtenteActivity.this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvAccountChange(), params, new ConnectorListener(){
        	    	        public void onTaskCompleted(int code, String result){
        	    	            // On 201 the token refresh runs on the UI thread, because Token
        	    	            // touches the progress bar and reads txtNewPassword.
        	    	            if(code == 201)
        	    	            {
        	    	                try
        	    	                {
        	    	                	runOnUiThread(new Runnable() {
        	    	                	    @Override
        	    	                	    public void run() {
        	    	                	    	Token();
        	    	                	    }
        	    	                	});
        	    	                	// Returning here stops the fall-through, so only other
        	    	                	// codes or an exception reach onTaskCancelled below.
        	    	                	return;
        	    	                }catch(Exception e)
        	    	                {
        	    	                	// Gestito come errore
        	    	                }
        	    	            }
        	    	            onTaskCancelled(code);
        	    	        }

        	    	        // A rejected change shows the same wrong-data message as the local
        	    	        // checks; this dialog can be cancelled by tapping outside it.
        	    	        public void onTaskCancelled(int code){
        	    	        	runOnUiThread(new Runnable() {
        	    	        	    @Override
        	    	        	    public void run() {
        	    	        	    	progressBar.setVisibility(View.INVISIBLE);
        		    	        		AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        		    	        		builder.setMessage("Attenzione: i dati inseriti non sono corretti");
        		    	        		builder.setCancelable(true);
        		    	        		builder.setPositiveButton("Chiudi",
		    	        			                new DialogInterface.OnClickListener() {
		    	        			                    public void onClick(DialogInterface dialog, int id) {
		    	        			                         dialog.dismiss();
		    	        			                    }
        		    	        			    });
        		    	        		
        		    	        		AlertDialog alert = builder.create();
        		    	        		alert.show();
        	    	        	    }
        	    	        	});
        	    	        }
        	    	    });
        	    	    api_token.type = 0;
                		api_token.execute();
                		// Skips the generic wrong-data alert that follows the validation block.
                		return;
        			}
        		}
        	}
    	}
    	// Campi o password non validi: avviso l'utente
    	new AlertDialog.Builder(currentActivity).setMessage("Attenzione: i dati inseriti non sono corretti").setPositiveButton("Chiudi", null).show();
    }
    
    
    /**
     * Logs in again with the username and the new password, so the saved token matches the changed
     * credentials.
     */
    public void Token(){
    	// Visibilita' progress bar
		progressBar.setVisibility(View.VISIBLE);
		
		// Costruisco l'oggetto dati
		JSONObject params = new JSONObject();
		try {
			params.put("Username", Utils.GetUsername(currentActivity.getApplicationContext()));
			params.put("Password", txtNewPassword.getText().toString());
			params.put("Type", "User");
		} catch (Exception e) {
			
		}
		
	    ConnectorApi api_token = new ConnectorApi(DatiUtenteActivity.this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvToken(), params, new ConnectorListener(){
	        public void onTaskCompleted(int code, String result){
	            if(code == 201)
	            {
	                try
	                {
	                	// The token is read from "Value" in the response. SaveToken and
	                	// SavePassword run before any UI change, so a parse error skips both and
	                	// ends in onTaskCancelled.
	                	Utils.SaveToken(new JSONObject(result).getString("Value"), currentActivity.getApplicationContext());
	                	Utils.SavePassword(txtNewPassword.getText().toString(), currentActivity.getApplicationContext());
	                	runOnUiThread(new Runnable() {
	                	    @Override
	                	    public void run() {
	                	    	progressBar.setVisibility(View.INVISIBLE);
	                	    	// On success the screen closes through the normal back behaviour,
	                	    	// returning to the previous activity.
	                	    	currentActivity.onBackPressed();
	                	    }
	                	});
	                	return;
	                }catch(Exception e)
	                {
	                	// Gestito come errore
	                }
	            }
	            onTaskCancelled(code);
	        }

	        public void onTaskCancelled(int code){
	        	runOnUiThread(new Runnable() {
	        	    @Override
	        	    public void run() {
	        	    	progressBar.setVisibility(View.INVISIBLE);
	        	    }
	        	});
	        }
	    });
	    api_token.execute();
    }
}
