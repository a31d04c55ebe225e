/*
 * Drives the launcher screen through login to the catalogue with Robolectric. stampa walks each
 * screen's view tree from the window's decor view, printing visible texts, empty fields' hints and
 * content descriptions.
 */
package com.telvefen.hachette;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: the launcher activity, then the catalogue after logging in with a stub
 * account (-Dcodice and -Dpassword choose another). Prints what each screen holds.
 */
public class AvvioTest extends AppTest {

	@Test
	public void loginApreIlCatalogoConLeOpereDelServer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		stampa(main);
		// Without the properties, the account E1001 is used; the assertions below still expect the
		// stub's four works.
		OperaListActivity catalogo = login(main, System.getProperty("codice", "E1001"), System.getProperty("password", "edicola1")).get();
		ListView list = (ListView) catalogo.findViewById(R.id.list);
		idleUntil(() -> list.getChildCount() > 0);
		stampa(catalogo);
		assertEquals(4, list.getCount());
		assertEquals("Auto d'Epoca", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
	}

	static void stampa(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		stampa(activity.getWindow().getDecorView());
	}

	/**
	 * A view that is not VISIBLE is skipped together with its whole subtree, because the return
	 * comes before the loop over its children.
	 */
	private static void stampa(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText still prints, with its hint in brackets; an empty plain TextView
			// is left out.
			if (text.length() > 0 || view instanceof EditText)
				System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view.getContentDescription() != null)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				stampa(((ViewGroup) view).getChildAt(i));
	}
}
