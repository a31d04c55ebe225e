/*
 * Shows a searchable, sortable catalogue of works fetched from a remote service, with a web banner
 * under the list. The search box, the search and clear buttons and the two sort toggles all end in
 * ListOperas. ListOperas sends the current sortType, sortAsc and search text through ConnectorApi.
 * On a 200 reply it refills the shared aOperas list that the adapter displays. Tapping a row
 * serialises that ApiOpera to JSON with Gson and hands it to FascicoliActivity, onResume refreshes
 * the cart icon from Catalog, and the back key asks before ending the process.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvefen.api.ApiCarrello;
import com.telvefen.api.ApiOpera;
import com.telvefen.api.Catalog;
import com.telvefen.api.ConnectorApi;
import com.telvefen.api.ConnectorListener;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.api.Tokenize;
import com.telvefen.api.Utils;
import com.telvefen.hachette.adapter.OperaListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperaListActivity extends Activity {
	private ImageButton imgRight;
	private ImageButton btnTypeSort;
	private ImageButton btnAscSort;
	private EditText txtSearch;
	private ImageButton btnClear;
	private ProgressBar progressBar;
	private OperaListAdapter adapter;
	private ListView listView;
	private WebView webView;
	private Activity currentActivity;
	/**
	 * Sort key sent to the service, toggled between "titolo" and "datauscita" by btnTypeSort;
	 * SortButtonText picks that button's image from it.
	 */
	private String sortType="titolo";
	/**
	 * Sort direction sent to the service, toggled between "asc" and "desc" by btnAscSort.
	 */
	private String sortAsc="asc";
	/**
	 * The same list instance is given to the adapter, so ListOperas clears and refills it in place
	 * and then calls notifyDataSetChanged instead of building a new list; the row click handler
	 * indexes it by position.
	 */
	private ArrayList<ApiOpera> aOperas = new ArrayList<ApiOpera>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentActivity=this;
		Fonts.getInstance().init(getApplicationContext());
		
		/*TITLE BAR*/
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_opera_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		final View activityRootView = findViewById(R.id.framelayout);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		    @Override
		    public void onGlobalLayout() {
		        // The difference is the root view height minus the content frame height, which
		        // grows when the soft keyboard shrinks the frame. For example, a root of 1280 and
		        // a frame of 700 gives 580, above 300, so the banner goes; a frame of 1200 gives
		        // 80, so it stays. The webView field is assigned further down in onCreate, before
		        // any layout pass calls this.
		        int heightDiff = 
		        	activityRootView.getRootView().getHeight() 
		        	- activityRootView.getHeight();
		        Log.v(heightDiff+"","HEIGHT");
		        // Hide the banner while the soft keyboard takes up the screen
		        if (heightDiff > 300) { 
		        	webView.setVisibility(View.GONE);
		        }else{
		        	webView.setVisibility(View.VISIBLE);
		        }
		     }
		});
		ImageButton imgLeft = (ImageButton) findViewById(R.id.imgLeft);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // Creating the instance of PopupMenu  
				MXPopupMenu popupWindow=new MXPopupMenu(currentActivity);  
				// The x offset centres the popup under the button as (button width minus popup
				// width) / 2. For example, a 100 px button and a 240 px popup give -70, shifting
				// it left.
				popupWindow.showAsDropDown(v, 
						(int)(v.getWidth()-getResources().getDimension(R.dimen.popup_width_size))/2, 0);  
	        }  
		});
		//IMAGE ON THE RIGHT SIDE OF CUSTOM TITLEBAR
		imgRight = (ImageButton) findViewById(R.id.imgRight);
		imgRight.setVisibility(View.VISIBLE);
		// Starts with the empty-cart image; carrello_icona, run from onResume, switches it to
		// match the basket.
		imgRight.setBackgroundResource(R.drawable.carrello_vuote);
		imgRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(currentActivity, CarrelloMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);	
			}
		});
		
		//CUSTOM TEXT CENTER TITLEBAR
		TextView txtActivity = (TextView) findViewById(R.id.txtActivity);
		txtActivity.setText("Catalogo Opere");
		txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
		txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		ImageButton btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperaListActivity.this.ListOperas(sortType, sortAsc,txtSearch.getText().toString());
			}
		});
		
		btnClear = (ImageButton) findViewById(R.id.btnClear);
		btnClear.setVisibility(View.GONE);
		btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txtSearch.setText("");
				// Listing with an empty string after clearing reloads the whole catalogue. setText
				// also fires onTextChanged, which hides this clear button again.
				ListOperas(sortType, sortAsc,txtSearch.getText().toString());
			}
		});
		
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setTypeface(Fonts.getInstance().SegoeWPLight());
		txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		txtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit only refreshes the clear button and sort images; no query is sent
				// until search is tapped or the editor action fires.
				SortButtonText();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// A null event comes from an IME action button, while a key event must be Enter.
				// Either way the keyboard is hidden and the query runs with the current text.
				if(event==null || event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
					InputMethodManager in = (InputMethodManager) OperaListActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(txtSearch.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					OperaListActivity.this.ListOperas(sortType, sortAsc,txtSearch.getText().toString());
					
				}
				// Returning false leaves the default editor-action handling in place.
				return false;
			}
		});
		
		listView = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		/*BUTTON CLICK*/
		btnTypeSort = (ImageButton) findViewById(R.id.btnTipSort);
		btnTypeSort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches between title and release-date order while keeping the current
				// direction, then reloads.
				if(sortType.equals("titolo")){
					sortType="datauscita";
				}else{
					sortType="titolo";
				}
				OperaListActivity.this.ListOperas(sortType, sortAsc,txtSearch.getText().toString());
			}
		});
		btnAscSort = (ImageButton) findViewById(R.id.btnAscSort);
		btnAscSort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sortAsc.equals("asc")){
					sortAsc="desc";
				}else{
					sortAsc="asc";
				}
				OperaListActivity.this.ListOperas(sortType, sortAsc,txtSearch.getText().toString());
			}
		});
		
		adapter = new OperaListAdapter(currentActivity.getApplicationContext(), R.layout.adapter_opera_row, aOperas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) {
	        	// The chosen ApiOpera travels as a JSON string in the "currentOpera" extra, so the
	        	// next screen must parse it back.
	        	Gson gson = new Gson();
				String json = gson.toJson(aOperas.get(position)); 
				Intent intent = new Intent(currentActivity,FascicoliActivity.class);
				intent.putExtra("currentOpera", json);
				startActivity(intent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);	
	           
	        }
	    });
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
			    // Links open in the external browser
			    Uri uri = Uri.parse(url);
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    startActivity(intent);
			    

			    // Returning true stops the WebView from loading the link itself after handing it
			    // to the external viewer.
			    return true;
			}
		});
		webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			 @Override 
			 public void onGlobalLayout() { 
				 // The listener removes itself on its first call, so the banner height is computed
				 // and the page loaded only once.
				 webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			   ViewGroup.LayoutParams vc = webView.getLayoutParams();
			   // Banner keeps a 320x50 aspect ratio over the screen width
			   int width = Utils.getDisplayMetrics(currentActivity).widthPixels;
			   // Integer arithmetic truncates: a width of 1080 gives 54000 / 320 = 168 pixels of
			   // height.
			   vc.height = width * 50 / 320;
			   webView.setLayoutParams(vc);
			   // Width and height go as query parameters so the server can size the banner to the
			   // view.
			   webView.loadUrl("http://www.banner-host.example/app/catalog/index.php?w="+width+"&h="+vc.height); 
			 } 
			}); 
		

		// The initial load uses the default title order, ascending, with an empty search text.
		ListOperas(sortType, sortAsc,txtSearch.getText().toString());
	}
	/**
	 * Reads the stored basket through Catalog after initialising it with the application context.
	 * An empty basket shows the empty-cart image and any item shows the full one.
	 */
	public void carrello_icona(){
		Catalog.getInstance().init(currentActivity.getApplicationContext());
		ArrayList<ApiCarrello> basket = Catalog.getInstance().Read();
		if(basket.size()<=0){ 
			imgRight.setBackgroundResource(R.drawable.carrello_vuote); 
		}else{
			imgRight.setBackgroundResource(R.drawable.carrello_pieno); 
		}
		
			
	}
	public void quit(){
		finish();
	}
	/**
	 * Keeps the clear button and the two sort images in step with the text and the sort fields. It
	 * is called on every text change and at the start of each ListOperas, so a toggled sort shows
	 * its new image before the reply arrives.
	 */
	public void SortButtonText(){
		if(txtSearch.getText().length()<=0){
			btnClear.setVisibility(View.GONE);
		}else{
			btnClear.setVisibility(View.VISIBLE);
		}
		
		if(sortType.equals("titolo")){
			btnTypeSort.setBackgroundResource(R.drawable.btn_ordin_cronol_button);
		}else{
			btnTypeSort.setBackgroundResource(R.drawable.btn_ordin_cronol_inverse_button);
		}
		if(sortAsc.equals("asc")){
			btnAscSort.setBackgroundResource(R.drawable.btn_ord_alfab_button);
		}else{
			btnAscSort.setBackgroundResource(R.drawable.btn_ord_alfab_inverse_button);
		}
	}
	
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		carrello_icona();
	}
	
	/**
	 * Shows the progress bar and builds the request URL from ConnectorServices.SrvOperaList with
	 * the three arguments and empty JSON params, then runs ConnectorApi. Its listener updates the
	 * view only through runOnUiThread.
	 */
	public void ListOperas(String type,String ascdesc,String text){
		SortButtonText();
		progressBar.setVisibility(View.VISIBLE);
		
		JSONObject params = new JSONObject();
		ConnectorApi api_token = new ConnectorApi(this, ConnectorServices.getInstance(currentActivity.getApplicationContext()).SrvOperaList(type, ascdesc, text), params, new ConnectorListener() {
			public void onTaskCompleted(int status, String result) {
				// Only status 200 is parsed; any other status, or an exception while parsing, goes
				// to onTaskCancelled.
				if(status == 200){
					try {
						// The list is emptied before parsing so the rows shown come only from this
						// reply.
						aOperas.clear();
		    			JSONArray result_json = new JSONArray(result);
		    			for (int i = 0; i < result_json.length(); i++) {
		    				aOperas.add(new ApiOpera(result_json.getJSONObject(i)));
		    			}
		    			runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
								progressBar.setVisibility(View.INVISIBLE);
							}
						});
		    		}catch (Exception e) {
		    			onTaskCancelled(status);
		    		}
				}else{
					onTaskCancelled(status);
				}
			}
		
			@Override
			public void onTaskCancelled(int status) {
	    		// Hides the progress bar, then calls Utils.Token. Its callback shows
	    		// Utils.ErrorDialog on the UI thread whatever value fatto has.
	    		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setVisibility(View.INVISIBLE);
						Utils.Token(new Tokenize() {
				    		@Override
				    		public void perform(boolean fatto) {
				    			runOnUiThread(new Runnable() {
								
									@Override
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
		// Returning false means no options menu is shown for this screen.
		return false;
	}
	@Override
	public void onBackPressed() {
	    // Back does not just finish this screen. It asks for confirmation first, and the negative
	    // button has no listener, so it only dismisses the dialog.
	    new AlertDialog.Builder(this)
	        .setMessage("Vuoi uscire dall'app?")
	        .setNegativeButton(android.R.string.no, null)
	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	 
	            public void onClick(DialogInterface arg0, int arg1) {
	            	//Disabilito l'app dalla memoria.
	            	android.os.Process.killProcess(android.os.Process.myPid());
	            }
	        }).create().show();
	}	

}
