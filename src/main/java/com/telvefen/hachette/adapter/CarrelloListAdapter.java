/*
 * Draws one ApiFascicoli row inside a cart entry. Numero, DataUscita and Prezzo are always shown;
 * the description, the ordered and maximum quantities and the line total appear only when the
 * item's AddOpen flag is set. The quantity button passes the item to QuantitaActivity through
 * Session.currentFascicoli, and the thumbnail flips AddOpen and has the cart activity reload. Open
 * or closed state lives on the ApiFascicoli objects, because every getView inflates a fresh view.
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
import android.widget.TextView;

import com.telvefen.api.ApiFascicoli;
import com.telvefen.api.Fonts;
import com.telvefen.api.Session;
import com.telvefen.hachette.CarrelloMainActivity;
import com.telvefen.hachette.QuantitaActivity;
import com.telvefen.hachette.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CarrelloListAdapter extends ArrayAdapter<ApiFascicoli>{


private LayoutInflater mInflater;
private ArrayList<ApiFascicoli> aFascicoli;
private int layoutResourceId;


private Context context;
private Context ctxactivity;
/**
 * ctxactivity must be able to start QuantitaActivity and be the CarrelloMainActivity, which the
 * thumbnail click asks to redraw the cart.
 */
public CarrelloListAdapter (Context context, Context ctxactivity, int layoutResourceId,  ArrayList<ApiFascicoli> art) {
	super(context, layoutResourceId, art);
	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.layoutResourceId = layoutResourceId;
	this.context = context;
	this.ctxactivity = ctxactivity;
	
	aFascicoli = art;

}


/**
 * Collects the row's views for one getView call; it is never set as a tag.
 */
static class FascicoloHolder {
	Button txtSelQta;
	TextView txtNumber;
	TextView txtDesc;
	TextView txtData;
	TextView txtQta;
	TextView txtPrezzo;
	TextView txtTotPrz;

}

/**
 * Positions index aFascicoli directly, which is the same list given to ArrayAdapter in the
 * constructor.
 */
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	final ApiFascicoli art = aFascicoli.get(position);
	final FascicoloHolder holder;
	
	
		// A fresh row is inflated on every call, so everything shown comes from art and nothing is
		// left over from a recycled view.
		holder = new FascicoloHolder();
		convertView = mInflater.inflate(layoutResourceId, null);
		
		
		
		
		
		
		holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		holder.txtDesc.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

		holder.txtQta = (TextView) convertView.findViewById(R.id.lbMaxQta);
		holder.txtQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtQta.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

		holder.txtSelQta = (Button) convertView.findViewById(R.id.lbSelQta);
		holder.txtSelQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtSelQta.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

		holder.txtTotPrz= (TextView) convertView.findViewById(R.id.lbTotPrez);
		holder.txtTotPrz.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtTotPrz.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		
		TextView lbQta= (TextView) convertView.findViewById(R.id.lbQta);
		lbQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbQta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		TextView lbMQta= (TextView) convertView.findViewById(R.id.lbMQta);
		lbMQta.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbMQta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		TextView lbPrez= (TextView) convertView.findViewById(R.id.lbPrez);
		lbPrez.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		lbPrez.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

	
		final ArrayList<String> options = new ArrayList<String>();
			for (int i = 0;i <= art.MaxQtaOrdinabile;i++)
			{
				options.add(""+i);
				
				
			}

			
			
		Button btnAdd = (Button) convertView.findViewById(R.id.imgButton);
		btnAdd.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// The item is handed over in Session.currentFascicoli, which is set before the activity
		// starts. The "quantity" extra carries the limit MaxQtaOrdinabile, not the current
		// QtaOrdinata.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Session.currentFascicoli = art;
				Intent intent = new Intent (ctxactivity, QuantitaActivity.class);
				intent.putExtra("quantity", art.MaxQtaOrdinabile);
				ctxactivity.startActivity(intent);
				
			
			}
		});
		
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
		
			// Opens or closes the row; the cart is redrawn so that this list gets its new height.
			imgButton.setOnClickListener(new View.OnClickListener() {
		
				public void onClick(View v) {
				 // The flag is flipped before reloadAll so that the redraw sees the new state.
				 art.AddOpen = !art.AddOpen;
				 ((CarrelloMainActivity)ctxactivity).reloadAll();
					
				}
			});
			holder.txtNumber.setText(art.Numero);
			holder.txtData.setText(art.DataUscita);
			holder.txtPrezzo.setText("€ " + art.Prezzo);
			
			// Closed rows keep the layout's own text in the description, quantity and total views.
			if (art.AddOpen)
			{
				
				
				
				holder.txtDesc.setText(art.Testo);
				holder.txtSelQta.setText(art.QtaOrdinata+"");
				holder.txtQta.setText(art.MaxQtaOrdinabile+"");
				DecimalFormat df = new DecimalFormat("0.00"); 
		        // Prezzo must parse with Float.parseFloat (dot decimal, no currency sign), or this
		        // throws NumberFormatException. For example, QtaOrdinata 3 and Prezzo "2.50" give
		        // 7.5, shown as "€ 7.50" or "€ 7,50" depending on the default locale.
		        holder.txtTotPrz.setText("€ " + df.format(art.QtaOrdinata * Float.parseFloat(art.Prezzo)));
			}
return convertView;
}

}
