package com.telvefen.hachette;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
