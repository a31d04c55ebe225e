/*
 * Shows the cart as one row per ApiCarrello: its opera's Titolo, a thumbnail that
 * UrlImageViewHelper loads from the address SrvStream builds, and a nested ListView of its
 * aFascicoli drawn by CarrelloListAdapter. ctxActivity is passed on to each nested adapter, which
 * uses it to open QuantitaActivity and to reload the cart.
 */
package com.telvefen.hachette.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.telvefen.api.ApiCarrello;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.api.Utils;
import com.telvefen.hachette.R;

import java.util.ArrayList;

public class CarrelloAdapter extends ArrayAdapter<ApiCarrello> {

	private LayoutInflater mInflater;
	private ArrayList<ApiCarrello> aOperas;
	private int layoutResourceId;

	private Context context;
	private Context ctxActivity;
	
	public CarrelloAdapter(Context context, Context ctxActivity, int layoutResourceId, 
			ArrayList<ApiCarrello> art) {
		super(context, layoutResourceId, art);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		aOperas =art;
		this.ctxActivity = ctxActivity;
	
	}

	/**
	 * Stored as the row's tag, but getView never reads it back.
	 */
	static class OperaHolder {
		TextView txtTitle;
		ImageView imgIcon;
		ListView listView;
		CarrelloListAdapter adpt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ApiCarrello art = aOperas.get(position);
		OperaHolder holder = new OperaHolder();
		// Every call inflates a new row and a new nested adapter instead of reusing convertView,
		// so each row shows the current aFascicoli after a reload.
		convertView = mInflater.inflate(layoutResourceId, null);
		holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		holder.txtTitle.setTypeface(Fonts.getInstance().SegoeWPSemibold());
		holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		holder.listView = (ListView) convertView.findViewById(R.id.list);
		// The nested adapter gets the same aFascicoli list, so flags set on those items are seen
		// on the next reload.
		holder.adpt = new CarrelloListAdapter(context, ctxActivity,R.layout.adapter_carrello_row, art.aFascicoli);
		holder.listView.setAdapter(holder.adpt);
		// Called after setAdapter, once the nested adapter and its rows exist.
		Utils.setListViewHeightBasedOnChildren(holder.listView);
		holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgThumb);
		
	
		convertView.setTag(holder);
		holder.txtTitle.setText(art.opera.Titolo);
		// There is no placeholder drawable, and the downloaded image is cached with no expiry.
		UrlImageViewHelper.setUrlDrawable(holder.imgIcon,
				ConnectorServices.getInstance(context.getApplicationContext()).SrvStream(art.opera.Thumb),null,UrlImageViewHelper.CACHE_DURATION_INFINITE);
		

		
		return convertView;
	}

}
