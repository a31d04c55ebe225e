/*
 * Loads the two typefaces from the app's assets into one shared instance. init must run before the
 * getters, which return null until then.
 */
package com.telvefen.api;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two typefaces, loaded once from assets/Fonts.
 */
public class Fonts {
	private static Fonts instance;
	private Typeface light;
	private Typeface semibold;

	public static Fonts getInstance() {
		if (instance == null)
			instance = new Fonts();
		return instance;
	}

	public void init(Context ctx) {
		// Both are set together, so checking light alone is enough to skip the reload on every
		// later init.
		if (light == null) {
			light = Typeface.createFromAsset(ctx.getAssets(), "Fonts/SegoeWP-Light.ttf");
			semibold = Typeface.createFromAsset(ctx.getAssets(), "Fonts/SegoeWP-Semibold.ttf");
		}
	}

	public Typeface SegoeWPLight() {
		return light;
	}

	public Typeface SegoeWPSemibold() {
		return semibold;
	}
}
