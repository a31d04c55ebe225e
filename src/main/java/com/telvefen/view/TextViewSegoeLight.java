/*
 * TextView that swaps its typeface for a light-weight font from the app's assets, whichever of the
 * three constructors creates it.
 */
package com.telvefen.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewSegoeLight extends TextView{

	public TextViewSegoeLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TextViewSegoeLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewSegoeLight(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Each instance loads the font file from assets anew; nothing here caches the Typeface.
	 */
	private void init(){
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Fonts/SegoeWP-Light.ttf"));
	}
	
}
