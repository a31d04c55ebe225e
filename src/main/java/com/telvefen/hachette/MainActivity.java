/*
 * Login screen. onCreate styles the title and form, refills username and password when the
 * remember flag is stored, and registers this device with Parse for push messages. Tapping login
 * calls Token, which saves the remember flag and both fields, shows the progress bar and hands off
 * to Utils.Token; its result opens the work list or shows an error dialog. ListOperas,
 * GetOperaByID, GetFascicoliOpera and GetAccountData each send one request through ConnectorApi
 * and post a message to handler on failure, and GetMediaStream loads a stream URL into the image
 * view.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.telvefen.api.ApiFascicoli;
import com.telvefen.api.ApiOpera;
import com.telvefen.api.ConnectorApi;
import com.telvefen.api.ConnectorListener;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.api.Tokenize;
import com.telvefen.api.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private EditText txtUsername;
	private EditText txtPassword;
	private Button btnLogin;
	private Button btnRegister;	
	private Button btnPassword;	
	private CheckBox checkbox;
	private TextView txtRemember;
	
	private ProgressBar progressBar;
	private Activity currentActivity;
	
	private ImageView image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		currentActivity = this;
		
		Fonts.getInstance().init(this.getApplicationContext());		
	
		// Android requires the custom-title request before setContentView and setFeatureInt after
		// it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_main);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title); 
	
		TextView txtActivity = (TextView) findViewById(R.id.txtActivity);
		txtActivity.setText("Area Riservata Edicole");
		txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
		txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
			
		checkbox = (CheckBox) findViewById(R.id.checkBox1);

		txtUsername = (EditText) findViewById(R.id.txtUsername);
		txtUsername.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		txtUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPassword.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		txtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		txtRemember = (TextView) findViewById(R.id.txtRemember);
		txtRemember.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		txtRemember.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(ProgressBar.INVISIBLE);
		
		btnLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Token(txtUsername.getText().toString(), txtPassword.getText().toString());
			}
		});
	
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		btnRegister.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
				intent.putExtra("type","register");
				startActivity(intent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);				
			}	
		});
		
		btnPassword = (Button) findViewById(R.id.btnPassword);
		btnPassword.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		btnPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btnPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
				intent.putExtra("type","lost_password");
				startActivity(intent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);					
			}	
		});
			
		// Only when the remember flag was saved true are the stored username and password copied
		// back into the fields.
		if( Utils.GetRemember(currentActivity.getApplicationContext())) {
			checkbox.setChecked(true);
			txtUsername.setText(Utils.GetUsername(currentActivity.getApplicationContext()));
			txtPassword.setText(Utils.GetPassword(currentActivity.getApplicationContext()));
		}
			
		// Parse is initialised with an application id and client key; push messages open
		// MainActivity, and the installation is saved in the background.
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY"); 
		PushService.setDefaultPushCallback(this, MainActivity.class);
		ParseInstallation.getCurrentInstallation().saveInBackground();
}
		
	/**
	 * CLEAR_TOP plus finish removes the login screen, so back from the work list does not return
	 * here.
	 */
	public void OpenOperaList() {
		Intent intent = new Intent(MainActivity.this, OperaListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		startActivity(intent);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		finish();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/**
	 * Receives the error messages posted by the request methods (what 1, obj "Error");
	 * handleMessage does nothing with them.
	 */
	Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {}
	};
		
	/**
	 * The username and password parameters are not read; the values saved are taken again from the
	 * text fields.
	 */
	public void Token(String username, String password){
		
		// The checkbox state is saved on every attempt, so unticking it before logging in stops
		// the next restore.
		Utils.SaveRemember(checkbox.isChecked(), currentActivity.getApplicationContext());
		
    	    	// Token is called from a click handler, already on the UI thread, so runOnUiThread
    	    	// runs this at once.
    	    	runOnUiThread(new Runnable() {
    			     public void run() {
    			         progressBar.setVisibility(ProgressBar.VISIBLE);
    			     }
    			});
    	Utils.SaveUsername(txtUsername.getText().toString(), currentActivity.getApplicationContext());
    	Utils.SavePassword(txtPassword.getText().toString(), currentActivity.getApplicationContext());
    	// Utils.Token gets only the callback and a context, so the username and password are saved
    	// just before it.
    	Utils.Token(new Tokenize() {
			public void perform(final boolean result) {
				// The result may arrive on another thread, so navigation and the dialog are posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
				     public void run() {	
				    	 progressBar.setVisibility(ProgressBar.INVISIBLE);
						if(result) {
							progressBar.setVisibility(ProgressBar.INVISIBLE);
							OpenOperaList();
						}
						else {
							// A false result shows a cancelable error dialog whose "Chiudi" button
							// only dismisses it.
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this.currentActivity);
							builder.setMessage("Attenzione: Codice Edicola / Password errati");
							builder.setCancelable(true);
							builder.setPositiveButton("Chiudi",new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.dismiss();
					           }
					       });						 
							AlertDialog alert = builder.create();
							alert.show();
						}
					}
				});		
			}}, currentActivity.getApplicationContext());		
	}
	
	/**
	 * Requests the work list with "titolo" and "asc" and an empty third argument; each element of
	 * a 200 response is passed to the ApiOpera constructor.
	 */
	public void ListOperas() {
		JSONObject params = new JSONObject();
		ConnectorApi api_token = new ConnectorApi(this,ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvOperaList("titolo", "asc", ""), params, new ConnectorListener() {

			public void onTaskCompleted(int httpcode, String result) {
				try {
					if( httpcode == 200 ){
						JSONArray result_json = new JSONArray(result);
						for(int i=0; i<result_json.length(); i++)
							new ApiOpera(result_json.getJSONObject(i));			
					}
				}
				catch(Exception e) {
					// A JSON parse error goes down the same failure path as a cancelled request.
					this.onTaskCancelled(httpcode);
				}
			}

			public void onTaskCancelled(int httpcode) {
				Message msg = handler.obtainMessage(1, "Error");
		        handler.sendMessage(msg);      
		        Log.v("ERROR","");				
			}
		});
		api_token.type = 1;
		api_token.execute();
	}
	
	/**
	 * Requests a single work by id; a 200 response is parsed as one JSON object, not an array.
	 */
	public void GetOperaByID( int idOpera)
	{
		JSONObject params = new JSONObject();
		ConnectorApi api_token = new ConnectorApi(this , ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvOpera(idOpera), params, new ConnectorListener() {
			
			public void onTaskCompleted(int httpcode, String result) {
				// Other status codes are ignored here, and no failure message is sent.
				if( httpcode == 200 ){
					try {
						JSONObject result_json = new JSONObject(result);
						new ApiOpera(result_json);			
					}
					catch(Exception e) {
						this.onTaskCancelled(httpcode);
					}
				}
			}

			public void onTaskCancelled(int httpcode) {
				Message msg = handler.obtainMessage(1, "Error");
		        handler.sendMessage(msg);   
		        Log.v("ERROR","");
			}
		});
		api_token.type = 1;
		api_token.execute();	
	}
	
	/**
	 * Requests the issues of one work; each array element of a 200 response goes to the
	 * ApiFascicoli constructor.
	 */
	public void GetFascicoliOpera( int idOpera ){
		JSONObject params = new JSONObject();
		ConnectorApi api_token = new ConnectorApi(this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvFascicoliOpera(idOpera), params, new ConnectorListener() {

			public void onTaskCompleted(int httpcode, String result) {
				try {
					if( httpcode == 200 ){
						JSONArray result_json = new JSONArray(result);
						for(int i=0; i<result_json.length(); i++)
							new ApiFascicoli(result_json.getJSONObject(i));			
					}
				}
				catch(Exception e) {
					this.onTaskCancelled(httpcode);
				}
			}

			public void onTaskCancelled(int httpcode) {
				Message msg = handler.obtainMessage(1, "Error");
		        handler.sendMessage(msg);
		        Log.v("ERROR","");
			}
		});
		api_token.type = 1;
		api_token.execute();
	}
	
	/**
	 * Requests account data; a completed response of any status is ignored, and only cancellation
	 * posts the error message.
	 */
	public void GetAccountData() {
		JSONObject params = new JSONObject();
		ConnectorApi api_token = new ConnectorApi(this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvAccount(), params, new ConnectorListener() {

			public void onTaskCompleted(int httpcode, String result) {
				
			}

			public void onTaskCancelled(int httpcode) {
				Message msg = handler.obtainMessage(1, "Error");
		        handler.sendMessage(msg);
		        Log.v("ERROR","");
			}
		});
		api_token.type = 1;
		api_token.execute();
	}
	
	/**
	 * Builds the stream URL for file once for the log and again for the image load.
	 */
	public void GetMediaStream(String file) {		
		
		Log.v("FILE",ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvStream(file));
		
		UrlImageViewHelper.setUrlDrawable(image ,ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvStream(file), null, 10, null);
	}
	
}
