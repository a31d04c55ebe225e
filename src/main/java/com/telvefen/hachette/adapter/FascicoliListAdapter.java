/*
 * Draws ApiFascicoli rows for FascicoliActivity, inflating layoutResourceIdExploded for rows whose
 * AddOpen flag is set and layoutResourceId otherwise. Open rows add a quantity button that hands
 * the item to QuantitaActivity, and an add button that sends an ApiOrdine of currentOpera and the
 * item to Catalog.Edit, shows a toast and calls the activity's carrello_icona. Number, date, price
 * and thumbnail views are looked up on every row, so both layouts must contain txtNumber, txtData,
 * txtPrezzo and imgThumb.
 */
package com.telvefen.hachette.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.api.ApiFascicoli;
import com.telvefen.api.ApiOpera;
import com.telvefen.api.ApiOrdine;
import com.telvefen.api.Catalog;
import com.telvefen.api.Fonts;
import com.telvefen.api.Session;
import com.telvefen.hachette.FascicoliActivity;
import com.telvefen.hachette.QuantitaActivity;
import com.telvefen.hachette.R;

import java.util.ArrayList;

public class FascicoliListAdapter extends ArrayAdapter<ApiFascicoli>{


private LayoutInflater mInflater;
private ArrayList<ApiFascicoli> aFascicoli;
private int layoutResourceId;
/**
 * Must also contain the open-only views: layordinable, layouttext, layvalue, txtDesc,
 * txtOrdinable, lbMaxQta, lbQta, lbMQta, lbSelQta and imgButton.
 */
private int layoutResourceIdExploded;
private ApiOpera currentOpera;
/**
 * Used only for the cart icon. The thumbnail click casts context instead, so context must be a
 * FascicoliActivity too.
 */
private FascicoliActivity activity;
private Context context;
/**
 * layoutResourceId and art are also given to ArrayAdapter; art is the list getView indexes by
 * position.
 */
public FascicoliListAdapter (FascicoliActivity activity, ApiOpera currentOpera, Context context, int layoutResourceId, int layoutResourceIdExploded,  ArrayList<ApiFascicoli> art) {
	super(context, layoutResourceId, art);
	this.activity = activity;
	this.currentOpera = currentOpera;
	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.layoutResourceId = layoutResourceId;
	this.layoutResourceIdExploded = layoutResourceIdExploded;
	this.context = context;
	aFascicoli = art;

}


/**
 * Open-only fields stay null on closed rows, which is why every later use of them sits behind an
 * art.AddOpen check.
 */
static class FascicoloHolder {
	Button btnQta;
	ImageButton btnAdd;
	LinearLayout layOrdinable;
	LinearLayout layText;
	LinearLayout layValue;
	TextView txtNumber;
	TextView txtDesc;
	TextView txtData;
	TextView txtQta;
	TextView txtNoOrder;
	
	TextView txtPrezzo;

}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	final ApiFascicoli art = aFascicoli.get(position);
	final FascicoloHolder holder;
	// A new view is inflated on every call, ignoring convertView, so a row never carries views
	// from the other layout.
	if(art.AddOpen)
		{
		holder = new FascicoloHolder();
		convertView = mInflater.inflate(layoutResourceIdExploded, null);
		
		holder.layOrdinable = (LinearLayout) convertView.findViewById(R.id.layordinable);
		holder.layText = (LinearLayout) convertView.findViewById(R.id.layouttext);
		holder.layValue = (LinearLayout) convertView.findViewById(R.id.layvalue);
		
		
		
		
		
		holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		holder.txtDesc.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

		holder.txtNoOrder = (TextView) convertView.findViewById(R.id.txtOrdinable);
		holder.txtNoOrder.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtNoOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		

		holder.txtQta = (TextView) convertView.findViewById(R.id.lbMaxQta);
		holder.txtQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtQta.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
		
		
		TextView lbQta= (TextView) convertView.findViewById(R.id.lbQta);
		lbQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbQta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		
		TextView lbMQta= (TextView) convertView.findViewById(R.id.lbMQta);
		lbMQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbMQta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);



		 final ArrayList<String> options = new ArrayList<String>();
			
			for(int i = 0;i <= art.MaxQtaOrdinabile;i++)
			{
				options.add(""+i);
	
			}
			holder.btnQta = (Button) convertView.findViewById(R.id.lbSelQta);
			holder.btnQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			holder.btnQta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);


			
			
			holder.btnQta.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {
					// The item reaches QuantitaActivity through Session.currentFascicoli. The
					// "quantity" extra is its limit, MaxQtaOrdinabile.
					Session.currentFascicoli = art;
					Intent intent = new Intent (context, QuantitaActivity.class);
					intent.putExtra("quantity", art.MaxQtaOrdinabile);
					context.startActivity(intent);
					
				
				}
			});

			holder.btnAdd = (ImageButton) convertView.findViewById(R.id.imgButton);
			
			
			holder.btnAdd.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) { 
	                //qui gira il discorso del carrellino
	                // The message is chosen after Edit from art.QtaOrdinata: a positive quantity
	                // reports "added", zero or less reports "removed".
	                Catalog.getInstance().Edit(new ApiOrdine(currentOpera, art), 0);
	                
	                if(art.QtaOrdinata>0){
						Toast.makeText(context, "Il fascicolo è stato aggiunto al carrello", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context, "Il fascicolo è stato rimosso dal carrello", Toast.LENGTH_LONG).show();
					}
	                
	                // Called after every add-button press, whichever toast was shown.
	                activity.carrello_icona();
	  }

	});
			
			
			
					
					
		}else{
			// Closed rows get an empty holder; only the shared views below are filled in.
			holder = new FascicoloHolder();
			convertView = mInflater.inflate(layoutResourceId, null);
		}
		
		
		
		
		// Applies to open rows only, since only the expanded layout set layOrdinable, layText and
		// layValue above.
		if(art.AddOpen){
		// A limit of 0 or less shows the layordinable panel and hides layouttext and layvalue; a
		// limit of 1 or more does the reverse.
		if (art.MaxQtaOrdinabile <= 0){
			holder.layOrdinable.setVisibility(View.VISIBLE);
			holder.layText.setVisibility(View.GONE);
			holder.layValue.setVisibility(View.GONE);
		}else{
			holder.layOrdinable.setVisibility(View.GONE);
			holder.layText.setVisibility(View.VISIBLE);
			holder.layValue.setVisibility(View.VISIBLE);
		}}
			holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
			holder.txtNumber.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			holder.txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
	
			holder.txtData = (TextView) convertView.findViewById(R.id.txtData);
			holder.txtData.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			holder.txtData.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		
			holder.txtPrezzo = (TextView) convertView.findViewById(R.id.txtPrezzo);
			holder.txtPrezzo.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			holder.txtPrezzo.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

			ImageButton imgButton = (ImageButton) convertView.findViewById(R.id.imgThumb);
		
			// position is captured per row, so ClickAddOpen gets this row's index in aFascicoli,
			// for example 2 for the third row.
			imgButton.setOnClickListener(new View.OnClickListener() {
		
				public void onClick(View v) {
				 ((FascicoliActivity)context).ClickAddOpen(position);
					
				}
			});
			holder.txtNumber.setText(art.Numero);
			holder.txtData.setText(art.DataUscita);
			holder.txtPrezzo.setText("€ " + art.Prezzo);
			
			// Same guard as above: btnQta, txtDesc and txtQta are only found in the expanded
			// layout.
			if(art.AddOpen){
				
				
				holder.btnQta.setText(art.QtaOrdinata+"");
				holder.txtDesc.setText(art.Testo);
				holder.txtQta.setText(art.MaxQtaOrdinabile+"");
				
			}
return convertView;
}

}
