/*
 * A popup window that lists four fixed menu entries and navigates on a click. Position 0 opens
 * user data, 1 returns to the work catalogue, 2 opens the cart, and 3 overwrites the saved token,
 * returns to the login screen and finishes the host activity. Inflation uses the application
 * context, while starting activities, transitions and finish go through the host activity.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvefen.api.Menu;
import com.telvefen.api.Utils;
import com.telvefen.hachette.adapter.MenuPopupAdapter;

import java.util.ArrayList;

public class MXPopupMenu extends PopupWindow {

	Context mContext;
	Activity mActivity;
	
	ArrayList<String> menu = new ArrayList<String>();
	
	MenuPopupAdapter adapter;
	
	/**
	 * Keeps both contexts: the application context for the window and inflater, the activity for
	 * navigation calls that need an Activity.
	 */
	public MXPopupMenu(Activity context) {
		super(context.getApplicationContext());
		mContext =context.getApplicationContext();
		mActivity = context;
		
		inizialize();
		
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT) ;
	    this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	    
	    this.setFocusable(true);
	    this.setBackgroundDrawable(new BitmapDrawable());

		this.setOutsideTouchable(false);
		this.setTouchable(true);		
	     
	}
	
	
	private void inizialize() {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View popupView = inflater.inflate(R.layout.popup_menu, null);
		ListView listView = (ListView) popupView.findViewById(R.id.listMenu);
		
		// The order of these entries must match the case numbers in the click switch below.
		ArrayList<Menu> aMenu = new ArrayList<Menu>();
		aMenu.add(new Menu("Dati Utente",0));
		aMenu.add(new Menu("Catalogo Opere",0));
		aMenu.add(new Menu("Carrello",0));
		aMenu.add(new Menu("Logout",0));
		adapter = new MenuPopupAdapter(mContext, R.layout.adapter_popupmenu, aMenu);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					
				switch(position) {
				case 0: //DATI UTENTE

					dismiss();
					Intent intent0 = new Intent(mContext, DatiUtenteActivity.class);
				
					
					mActivity.startActivity(intent0);
					
					mActivity.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
					
					break;
				case 1: //CATALOGO OPERE
					
					dismiss();
					Intent intent = new Intent(mContext, OperaListActivity.class);
					// If the catalogue screen is already in the task, the activities above it are
					// closed instead of a new copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
					break;
				case 2: //CARRELLO
					
					Intent intent1 = new Intent(mContext, CarrelloMainActivity.class);
                    mActivity.startActivity(intent1);
                    mActivity.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
					
					dismiss();
					
					break;
				case 3: //LOGOUT
					
					// Overwrites the stored token before going back to the login screen.
					Utils.SaveToken("", mContext);
					
					Intent intent3 = new Intent(mContext,MainActivity.class);
					dismiss();
					// Clears any activities above the login screen; finish below also closes the
					// host.
					intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					mActivity.startActivity(intent3);
					mActivity.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
					mActivity.finish();
										
					
					break;	
				}
				
				
				
			}
			
		});
		
		setContentView(popupView);
		
	}
	

}
