/*
 * Adapter that binds a list of ApiOpera items to rows showing a title and a thumbnail. A new row
 * is inflated only when none is recycled; its text views are styled then, and an OperaHolder with
 * the title and image views goes into the row's tag. Each getView call sets the title and starts
 * loading the thumbnail from a URL that ConnectorServices builds from the item's Thumb value.
 */
package com.telvefen.hachette.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.telvefen.api.ApiOpera;
import com.telvefen.api.ConnectorServices;
import com.telvefen.api.Fonts;
import com.telvefen.hachette.R;

import java.util.ArrayList;

public class OperaListAdapter extends ArrayAdapter<ApiOpera>{
	
	private LayoutInflater mInflater;
	private ArrayList<ApiOpera>aOperas;
	private int layoutResourceId;
	private Context context;
	
	static class OperaHolder
	{
	    ImageView imgIcon;
	    TextView txtTitle;
	}
	
	@SuppressWarnings("deprecation")
	public OperaListAdapter(Context context, int layoutResourceId,
            ArrayList<ApiOpera> aOperas) {
		
		super(context, layoutResourceId, aOperas);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.aOperas = aOperas;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OperaHolder holder;
		View row = convertView;
		
		if(row == null)
		{
		    holder = new OperaHolder();
		        
		    row = mInflater.inflate(layoutResourceId, null);
		    
		    holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);
		    holder.txtTitle.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			
			// txtOrdina is styled at inflation but kept out of the holder, so its text is never
			// set per item here and comes from the layout; the shadow has a near-zero radius,
			// offset 2 px left and 2 px down, in black.
			TextView txtOrdina = (TextView)row.findViewById(R.id.txtOrdina);
			txtOrdina.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			txtOrdina.setShadowLayer(0.01f, -2, 2, Color.BLACK);
			txtOrdina.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    
		    holder.imgIcon = (ImageView)row.findViewById(R.id.imgThumb);

		    row.setTag(holder);
		    //add a new holder as now currently the row has a tag
		}
		else 
		{
			
		    holder = (OperaHolder)row.getTag();
		}
		
		ApiOpera art = aOperas.get(position);
		    
		holder.txtTitle.setText(art.Titolo);
		// Passes the application context rather than the adapter's own; the null placeholder
		// leaves no image while loading, and the infinite cache duration keeps the fetched image
		// from expiring.
		UrlImageViewHelper.setUrlDrawable(holder.imgIcon, ConnectorServices.getInstance(context.getApplicationContext()).SrvStream(art.Thumb), null, UrlImageViewHelper.CACHE_DURATION_INFINITE);
		
		return row;
	}
}
