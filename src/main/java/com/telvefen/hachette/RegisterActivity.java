/*
 * Shows a web page inside a WebView for either registration or password recovery, chosen by the
 * "type" intent extra. "register" selects the registration page and title, and any other value
 * selects the recovery ones. The title bar's back image calls onBackPressed, and the progress bar
 * is hidden once a page finishes loading.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvefen.api.Fonts;

public class RegisterActivity extends Activity {

	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fonts.getInstance().init(getApplicationContext());
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		
		ImageButton imgLeft = (ImageButton) findViewById(R.id.imgLeft);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setBackgroundResource(R.drawable.iconback);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegisterActivity.this.onBackPressed();
				
				
			}
		});
		
		// Callers must supply the "type" extra, since equals is called on it directly below.
		String type = getIntent().getStringExtra("type");
		
		TextView txtActivity = (TextView) findViewById(R.id.txtActivity);
		if(type.equals("register")){
			txtActivity.setText("Come registrarsi");
		}else{
			txtActivity.setText("Recupero password");
		}
		txtActivity.setTypeface(Fonts.getInstance().SegoeWPLight());
		txtActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		WebView webView = (WebView) findViewById(R.id.webView);
		// Overview mode with a wide viewport scales the page to fit the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		if(type.equals("register")){
			webView.loadUrl("https://www.publisher-portal.example/edicole-verifica.asp");
		}else{
			webView.loadUrl("https://www.publisher-portal.example/edicole-recupero-pwd.asp");
		}
		// A plain WebViewClient keeps followed links inside this WebView; onPageFinished only
		// hides the spinner.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.INVISIBLE);
				
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the register menu and returns true so it is displayed.
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

}
