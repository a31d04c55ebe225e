/*
 * Checks the catalogue screen: the starting title order, the two sort buttons, search and clear,
 * renewal of a rejected token, the cart icon and leaving the app. List contents are read from the
 * adapter as ApiOpera titles. Button state is read from the drawable resource that each background
 * was created from. Most checks poll with idleUntil because loading, sorting and searching finish
 * after the click returns.
 */
package com.telvefen.hachette;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvefen.api.ApiFascicoli;
import com.telvefen.api.ApiOpera;
import com.telvefen.api.ApiOrdine;
import com.telvefen.api.Catalog;
import com.telvefen.api.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class OperaListActivityTest extends AppTest {

	/**
	 * Reads from the adapter through getItemAtPosition, so it sees every item and not only the
	 * rows laid out on screen.
	 */
	static List<String> titoli(ListView list) {
		List<String> titoli = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			titoli.add(((ApiOpera) list.getItemAtPosition(i)).Titolo);
		return titoli;
	}

	/**
	 * Returns the drawable resource id the background was inflated from, which is how the tests
	 * tell a normal button state from an inverse one.
	 */
	static int sfondo(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void elencoOrdinatoECercatoDalServer() throws Exception {
		OperaListActivity catalogo = catalogo().get();
		ListView list = (ListView) catalogo.findViewById(R.id.list);
		assertEquals(asList("Auto d'Epoca", "Cucina Regionale", "Minerali del Mondo", "Veliero in Legno"), titoli(list));
		ImageView copertina = (ImageView) list.getChildAt(0).findViewById(R.id.imgThumb);
		// The thumbnail loads asynchronously, and a non-null drawable shows that the first row got
		// its image.
		idleUntil(() -> copertina.getDrawable() != null);
		int larghezza = Utils.getDisplayMetrics(catalogo).widthPixels;
		// The banner height is width*50/320 in integer arithmetic. For example, a 480-pixel screen
		// asks for w=480&h=75, and a 321-pixel one gets h=50 after truncation.
		assertEquals("http://www.banner-host.example/app/catalog/index.php?w=" + larghezza + "&h=" + larghezza * 50 / 320,
				shadowOf((WebView) catalogo.findViewById(R.id.webView)).getLastLoadedUrl());

		catalogo.findViewById(R.id.btnTipSort).performClick();
		// After a btnTipSort click the order must change as listed, and the button must switch to
		// its inverse background.
		idleUntil(() -> titoli(list).equals(asList("Auto d'Epoca", "Veliero in Legno", "Cucina Regionale", "Minerali del Mondo")));
		assertEquals(R.drawable.btn_ordin_cronol_inverse_button, sfondo(catalogo.findViewById(R.id.btnTipSort)));
		catalogo.findViewById(R.id.btnAscSort).performClick();
		// The list expected after btnAscSort is the previous order exactly reversed, not an
		// alphabetical one.
		idleUntil(() -> titoli(list).equals(asList("Minerali del Mondo", "Cucina Regionale", "Veliero in Legno", "Auto d'Epoca")));
		assertEquals(R.drawable.btn_ord_alfab_inverse_button, sfondo(catalogo.findViewById(R.id.btnAscSort)));

		View pulisci = catalogo.findViewById(R.id.btnClear);
		scrive(catalogo, R.id.txtSearch, "mondo");
		// The clear button is visible only while the search box has text, and clearing must bring
		// back all four works.
		assertEquals(View.VISIBLE, pulisci.getVisibility());
		catalogo.findViewById(R.id.btnSearch).performClick();
		idleUntil(() -> titoli(list).equals(asList("Minerali del Mondo")));
		pulisci.performClick();
		assertEquals(View.GONE, pulisci.getVisibility());
		idleUntil(() -> list.getCount() == 4);
		// An upper-case query must still match "Veliero in Legno", and the keyboard's search
		// action must act like btnSearch.
		scrive(catalogo, R.id.txtSearch, "LEGNO");
		((EditText) catalogo.findViewById(R.id.txtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> titoli(list).equals(asList("Veliero in Legno")));
	}

	@Test
	public void tokenScadutoSiRinnovaEMostraLErrore() throws Exception {
		OperaListActivity catalogo = catalogo().get();
		// A token the server refuses makes the next request fail.
		Utils.SaveToken("scaduto", catalogo);
		catalogo.findViewById(R.id.btnSearch).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Attenzione: errore di comunicazione con il server, riprovare", messaggio());
		// Because the default is "scaduto", a removed key keeps the wait going; only a newly
		// stored, different token ends it.
		idleUntil(() -> !Utils.getPref(catalogo).getString("auth_token", "scaduto").equals("scaduto"));
	}

	@Test
	public void iconaDelCarrelloEUscita() throws Exception {
		ActivityController<OperaListActivity> controller = catalogo();
		View carrello = controller.get().findViewById(R.id.imgRight);
		assertEquals(R.drawable.carrello_vuote, sfondo(carrello));
		ApiFascicoli fascicolo = new ApiFascicoli(new JSONObject("{\"Id\":\"101\",\"Prezzo\":\"1.99\",\"MaxQtaOrdinabile\":5}"));
		fascicolo.QtaOrdinata = 1;
		// Adds one line with quantity 1 to the shared Catalog singleton. The icon is checked only
		// after pause and resume, so the screen is expected to refresh it on resume.
		Catalog.getInstance().Edit(new ApiOrdine(new ApiOpera(new JSONObject("{\"Id\":\"1\"}")), fascicolo), 0);
		controller.pause().resume();
		assertEquals(R.drawable.carrello_pieno, sfondo(carrello));

		controller.get().onBackPressed();
		assertEquals("Vuoi uscire dall'app?", messaggio());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the exit dialog must end the process, which ShadowProcess records instead of
		// killing the test JVM.
		idleUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
	}
}
