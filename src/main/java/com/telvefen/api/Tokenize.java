package com.telvefen.api;

/**
 * Told whether Utils.Token got a new token.
 */
public interface Tokenize {
	void perform(boolean result);
}
