/*
 * Tests the back issues screen of a work from the stub catalogue: opening and closing rows,
 * choosing a quantity, and adding to and removing from the saved cart. The helpers are shared with
 * CarrelloMainActivityTest. A quantity is chosen by tapping lbSelQta, picking a row of
 * QuantitaActivity, then pausing and resuming the screen so it shows the pick.
 */
package com.telvefen.hachette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.api.ApiCarrello;
import com.telvefen.api.Catalog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FascicoliActivityTest extends AppTest {

	/** Taps the work in the catalogue and waits for its back issues. */
	static ActivityController<FascicoliActivity> apriOpera(OperaListActivity catalogo, String titolo) throws InterruptedException {
		ListView opere = (ListView) catalogo.findViewById(R.id.list);
		// The row is found by title, so the tests do not depend on the order of the catalogue.
		int posizione = OperaListActivityTest.titoli(opere).indexOf(titolo);
		opere.performItemClick(opere.getChildAt(posizione), posizione, posizione);
		ActivityController<FascicoliActivity> controller = apre(catalogo, FascicoliActivity.class);
		// The activity loads its back issues after starting; the wait ends once a row is laid out.
		idleUntil(() -> ((ListView) controller.get().findViewById(R.id.list)).getChildCount() > 0);
		return controller;
	}

	static View riga(ActivityController<FascicoliActivity> controller, int posizione) {
		// Idling first applies pending relayouts, so the returned row reflects the last tap.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) controller.get().findViewById(R.id.list)).getChildAt(posizione);
	}

	static String testo(View riga, int id) {
		return ((TextView) riga.findViewById(id)).getText().toString();
	}

	/** Picks qta on the quantity screen that from opened; returns how many quantities it offered. */
	static int scegliQuantita(Activity from, int qta) throws InterruptedException {
		QuantitaActivity quantita = apre(from, QuantitaActivity.class).get();
		ListView valori = (ListView) quantita.findViewById(R.id.list);
		// QuantitaActivity's rows start at 0, so the position tapped is the quantity itself.
		valori.performItemClick(valori.getChildAt(qta), qta, qta);
		assertTrue(quantita.isFinishing());
		// The count is the maximum plus one, since 0 is offered too.
		return valori.getCount();
	}

	/** Picks qta for the open row and comes back to the back issues. */
	static int sceglie(ActivityController<FascicoliActivity> controller, int posizione, int qta) throws InterruptedException {
		riga(controller, posizione).findViewById(R.id.lbSelQta).performClick();
		int offerte = scegliQuantita(controller.get(), qta);
		// Pause and resume make the screen show the quantity written back into the back issue.
		controller.pause().resume();
		return offerte;
	}

	@Test
	public void arretratiDellOperaSiApronoESiChiudono() throws Exception {
		ActivityController<FascicoliActivity> controller = apriOpera(catalogo().get(), "Veliero in Legno");
		FascicoliActivity fascicoli = controller.get();
		assertEquals("Veliero in Legno", testo(fascicoli, R.id.txtTitle));
		idleUntil(() -> ((ImageView) fascicoli.findViewById(R.id.imgThumb)).getDrawable() != null);
		assertEquals(3, ((ListView) fascicoli.findViewById(R.id.list)).getCount());
		View prima = riga(controller, 0);
		assertEquals("1", testo(prima, R.id.txtNumber));
		assertEquals("2024-03-01", testo(prima, R.id.txtData));
		assertEquals("€ 1.99", testo(prima, R.id.txtPrezzo));
		// A closed row has no txtDesc at all, not just an empty one.
		assertNull(prima.findViewById(R.id.txtDesc));

		prima.findViewById(R.id.imgThumb).performClick();
		View aperta = riga(controller, 0);
		assertEquals("La chiglia e le prime ordinate.", testo(aperta, R.id.txtDesc));
		assertEquals("5", testo(aperta, R.id.lbMaxQta));
		assertEquals("0", testo(aperta, R.id.lbSelQta));
		// For an orderable issue, layordinable is hidden and lbMaxQta gives its limit, here 5.
		assertEquals(View.GONE, aperta.findViewById(R.id.layordinable).getVisibility());
		aperta.findViewById(R.id.imgThumb).performClick();
		assertNull(riga(controller, 0).findViewById(R.id.txtDesc));

		riga(controller, 2).findViewById(R.id.imgThumb).performClick();
		View nonOrdinabile = riga(controller, 2);
		// The third issue shows layordinable and hides layvalue, the reverse of an orderable row.
		assertEquals(View.VISIBLE, nonOrdinabile.findViewById(R.id.layordinable).getVisibility());
		assertEquals(View.GONE, nonOrdinabile.findViewById(R.id.layvalue).getVisibility());
	}

	@Test
	public void quantitaDaZeroAlMassimo() throws Exception {
		ActivityController<FascicoliActivity> controller = apriOpera(catalogo().get(), "Veliero in Legno");
		riga(controller, 1).findViewById(R.id.imgThumb).performClick();
		// Four quantities, 0 to 3, are offered for the second issue, so its limit is 3.
		assertEquals(4, sceglie(controller, 1, 3));
		assertEquals("3", testo(riga(controller, 1), R.id.lbSelQta));
	}

	@Test
	public void aggiungeERimuoveDalCarrello() throws Exception {
		ActivityController<FascicoliActivity> controller = apriOpera(catalogo().get(), "Veliero in Legno");
		View carrello = controller.get().findViewById(R.id.imgRight);
		riga(controller, 0).findViewById(R.id.imgThumb).performClick();
		riga(controller, 1).findViewById(R.id.imgThumb).performClick();
		sceglie(controller, 0, 2);
		riga(controller, 0).findViewById(R.id.imgButton).performClick();
		assertEquals("Il fascicolo è stato aggiunto al carrello", ShadowToast.getTextOfLatestToast());
		// The cart button switches to the full-cart image once something is added.
		assertEquals(R.drawable.carrello_pieno, OperaListActivityTest.sfondo(carrello));
		sceglie(controller, 1, 1);
		riga(controller, 1).findViewById(R.id.imgButton).performClick();
		sceglie(controller, 0, 4);
		// Adding an issue already in the cart replaces its line, so its quantity becomes 4 while
		// the work still has two issues.
		riga(controller, 0).findViewById(R.id.imgButton).performClick();

		ArrayList<ApiCarrello> righe = Catalog.getInstance().Read();
		assertEquals(1, righe.size());
		assertEquals("Veliero in Legno", righe.get(0).opera.Titolo);
		assertEquals(2, righe.get(0).aFascicoli.size());
		assertEquals(4, righe.get(0).aFascicoli.get(0).QtaOrdinata);

		sceglie(controller, 0, 0);
		riga(controller, 0).findViewById(R.id.imgButton).performClick();
		assertEquals("Il fascicolo è stato rimosso dal carrello", ShadowToast.getTextOfLatestToast());
		// Quantity 0 removed the first line, leaving issue 102.
		assertEquals("102", Catalog.getInstance().Read().get(0).aFascicoli.get(0).Id);
		sceglie(controller, 1, 0);
		riga(controller, 1).findViewById(R.id.imgButton).performClick();
		// Removing the last issue also drops the work, and the cart button returns to the empty
		// image.
		assertEquals(0, Catalog.getInstance().Read().size());
		assertEquals(R.drawable.carrello_vuote, OperaListActivityTest.sfondo(carrello));
	}
}
