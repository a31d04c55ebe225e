/*
 * Adapter that turns a list of Menu items into popup rows, each showing the item's name and an
 * optional icon. getView inflates a row only when the list has none to recycle, styles its text
 * once, and stores a MenuHolder in the row's tag. Each call then rebinds the name and icon for the
 * requested position.
 */
package com.telvefen.hachette.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.api.Fonts;
import com.telvefen.api.Menu;
import com.telvefen.hachette.R;

import java.util.ArrayList;

public class MenuPopupAdapter extends ArrayAdapter<Menu>{
	
	private LayoutInflater mInflater;
	private ArrayList<Menu>aMenu;
	private int layoutResourceId;
	private Context context;
	
	/**
	 * Caches the two child views found once per inflated row, so recycled rows skip findViewById.
	 */
	static class MenuHolder
	{
	    ImageView imgView;
	    TextView txtName;
	}
	
	@SuppressWarnings("deprecation")
	public MenuPopupAdapter(Context context, int layoutResourceId,
            ArrayList<Menu> aMenu) {
		
		super(context, layoutResourceId, aMenu);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.aMenu = aMenu;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MenuHolder holder;
		View row = convertView;
		
		if(row == null)
		{
		    holder = new MenuHolder();
		        
		    row = mInflater.inflate(layoutResourceId, null);
		    
		    holder.imgView = (ImageView)row.findViewById(R.id.imgPreview);
		    
		    holder.txtName = (TextView)row.findViewById(R.id.menuRow);
		    // Font, size and gravity are set only here at inflation; a recycled row keeps them, so
		    // they are not reapplied per item.
		    holder.txtName.setTypeface(Fonts.getInstance().SegoeWPSemibold());
			holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		    holder.txtName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		    row.setTag(holder);
		    //add a new holder as now currently the row has a tag
		}
		else 
		{
			
		    // A recycled row always carries the holder set when it was inflated, so the cast
		    // relies on convertView coming from this adapter.
		    holder = (MenuHolder)row.getTag();
		}
		    
		holder.txtName.setText(aMenu.get(position).name);
		// An icon of 0 means no resource: the image is set to GONE so it takes no space, otherwise
		// it is made VISIBLE again, because a recycled row may still be hidden from an earlier
		// item.
		if(aMenu.get(position).icon == 0)
			holder.imgView.setVisibility(View.GONE);
		else
		{
			holder.imgView.setVisibility(View.VISIBLE);
			holder.imgView.setImageResource(aMenu.get(position).icon);
		}
		
		return row;
	}
}
