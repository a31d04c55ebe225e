package com.telvefen.api;

/**
 * A row of the popup menu: its name and its icon (0 for none).
 */
public class Menu {
	public String name;
	public int icon;

	public Menu(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}
}
