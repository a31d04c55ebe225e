/*
 * Fills a cart through the real screens with back issues of two works from the stub catalogue,
 * then checks the cart screen: totals, nested rows, quantity changes, emptying and sending the
 * order. Each change is checked both on screen and in the saved cart, read back with Catalog's
 * Read. The base total is 2 × 1.99 + 6.99 + 3 × 2.99 = 3.98 + 6.99 + 8.97 = 19.94.
 */
package com.telvefen.hachette;

import static com.telvefen.hachette.FascicoliActivityTest.apriOpera;
import static com.telvefen.hachette.FascicoliActivityTest.riga;
import static com.telvefen.hachette.FascicoliActivityTest.sceglie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telvefen.api.ApiCarrello;
import com.telvefen.api.Catalog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A tall screen, so that every work of the cart shows its rows. */
@Config(qualifiers = "h1500dp")
public class CarrelloMainActivityTest extends AppTest {

	static void aggiunge(ActivityController<FascicoliActivity> fascicoli, int posizione, int qta) throws InterruptedException {
		// The row is opened with its thumbnail first, then its quantity is picked and imgButton
		// adds it. This is the same order FascicoliActivityTest follows.
		riga(fascicoli, posizione).findViewById(R.id.imgThumb).performClick();
		sceglie(fascicoli, posizione, qta);
		riga(fascicoli, posizione).findViewById(R.id.imgButton).performClick();
	}

	/** Puts 2 x 1.99 and 1 x 6.99 of one work and 3 x 2.99 of another in the cart and opens it. */
	static ActivityController<CarrelloMainActivity> carrello() throws InterruptedException {
		OperaListActivity catalogo = catalogo().get();
		ActivityController<FascicoliActivity> veliero = apriOpera(catalogo, "Veliero in Legno");
		aggiunge(veliero, 0, 2);
		aggiunge(veliero, 1, 1);
		aggiunge(apriOpera(catalogo, "Minerali del Mondo"), 0, 3);
		catalogo.findViewById(R.id.imgRight).performClick();
		return apre(catalogo, CarrelloMainActivity.class);
	}

	/** Row r of the back issues of the cart's work o. */
	static View rigaCarrello(CarrelloMainActivity carrello, int o, int r) {
		// Idling the main looper first lets the lists relayout after a tap or a resume, so
		// getChildAt reads the current rows.
		shadowOf(Looper.getMainLooper()).idle();
		ListView opere = (ListView) carrello.findViewById(R.id.list);
		// Each row of the outer list holds its own inner ListView of back issues.
		return ((ListView) opere.getChildAt(o).findViewById(R.id.list)).getChildAt(r);
	}

	@Test
	public void opereConIloroArretratiEIlTotale() throws Exception {
		CarrelloMainActivity carrello = carrello().get();
		assertEquals("€ 19.94", testo(carrello, R.id.lbTot));
		ListView opere = (ListView) carrello.findViewById(R.id.list);
		assertEquals(2, opere.getChildCount());
		assertEquals("Veliero in Legno", FascicoliActivityTest.testo(opere.getChildAt(0), R.id.txtTitle));
		View prima = rigaCarrello(carrello, 0, 0);
		assertEquals("€ 1.99", FascicoliActivityTest.testo(prima, R.id.txtPrezzo));
		assertEquals("2", FascicoliActivityTest.testo(prima, R.id.lbSelQta));
		// The row total is quantity times price: 2 × 1.99 = 3.98.
		assertEquals("€ 3.98", FascicoliActivityTest.testo(prima, R.id.lbTotPrez));
		assertEquals("La chiglia e le prime ordinate.", FascicoliActivityTest.testo(prima, R.id.txtDesc));
		// The description shows at first, as the rows were opened before being added. A tap on the
		// thumbnail blanks it, and a second tap brings it back.
		prima.findViewById(R.id.imgThumb).performClick();
		assertEquals("", FascicoliActivityTest.testo(rigaCarrello(carrello, 0, 0), R.id.txtDesc));
		rigaCarrello(carrello, 0, 0).findViewById(R.id.imgThumb).performClick();
		assertEquals("La chiglia e le prime ordinate.", FascicoliActivityTest.testo(rigaCarrello(carrello, 0, 0), R.id.txtDesc));

		// A fresh screen shows the same total, so it comes from the saved cart rather than the
		// first screen's state.
		CarrelloMainActivity riaperto = Robolectric.buildActivity(CarrelloMainActivity.class).setup().get();
		assertEquals("€ 19.94", testo(riaperto, R.id.lbTot));
		riaperto.findViewById(R.id.btnAdd).performClick();
		apre(riaperto, OperaListActivity.class);
		assertTrue(riaperto.isFinishing());
	}

	@Test
	public void quantitaCambiataDalCarrelloEZeroTolto() throws Exception {
		ActivityController<CarrelloMainActivity> controller = carrello();
		CarrelloMainActivity carrello = controller.get();
		rigaCarrello(carrello, 0, 0).findViewById(R.id.imgButton).performClick();
		// Pause and resume let the cart screen pick up the quantity just chosen: 5 × 1.99 + 6.99 +
		// 8.97 = 25.91.
		FascicoliActivityTest.scegliQuantita(carrello, 5);
		controller.pause().resume();
		assertEquals("5", FascicoliActivityTest.testo(rigaCarrello(carrello, 0, 0), R.id.lbSelQta));
		assertEquals("€ 25.91", testo(carrello, R.id.lbTot));

		rigaCarrello(carrello, 1, 0).findViewById(R.id.imgButton).performClick();
		// Quantity 0 on the only back issue of the second work removes the work itself, since
		// ClearQZero drops works left with no issues: 25.91 − 8.97 = 16.94.
		FascicoliActivityTest.scegliQuantita(carrello, 0);
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ListView) carrello.findViewById(R.id.list)).getChildCount());
		assertEquals(1, Catalog.getInstance().Read().size());
		assertEquals("€ 16.94", testo(carrello, R.id.lbTot));
	}

	@Test
	public void svuotaSoloDopoLaConferma() throws Exception {
		CarrelloMainActivity carrello = carrello().get();
		carrello.findViewById(R.id.imgRight).performClick();
		assertEquals("Vuoi svuotare il carrello?", messaggio());
		// The negative button leaves the saved cart as it was, with both works still there.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, Catalog.getInstance().Read().size());

		carrello.findViewById(R.id.imgRight).performClick();
		// Only the positive button empties it; the screen then hides its order buttons and the
		// empty-cart button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Catalog.getInstance().Read().size());
		assertEquals("€ 0.00", testo(carrello, R.id.lbTot));
		assertEquals(View.GONE, carrello.findViewById(R.id.bottoni_carrello).getVisibility());
		assertEquals(View.INVISIBLE, carrello.findViewById(R.id.imgRight).getVisibility());
	}

	@Test
	public void ordineInviatoApreLaConfermaESvuota() throws Exception {
		CarrelloMainActivity carrello = carrello().get();
		carrello.findViewById(R.id.btnSend).performClick();
		ConfermaActivity conferma = apre(carrello, ConfermaActivity.class).get();
		// The stub records one request holding all three lines in cart order, each with its Id and
		// quantity as strings.
		assertEquals("[[{\"Id\":\"101\",\"Qta\":\"2\"},{\"Id\":\"102\",\"Qta\":\"1\"},{\"Id\":\"201\",\"Qta\":\"3\"}]]", server.ordini.toString());
		assertEquals(0, Catalog.getInstance().Read().size());

		assertEquals("Conferma ordine", testo(conferma, R.id.txtActivity));
		assertEquals(View.VISIBLE, conferma.findViewById(R.id.imgLeft).getVisibility());
		// Back on the confirmation screen asks to leave the app instead of returning to the cart.
		conferma.onBackPressed();
		assertEquals("Vuoi uscire dall'app?", messaggio());
	}

	@Test
	public void ordineRifiutatoONonInviatoTieneIlCarrello() throws Exception {
		CarrelloMainActivity carrello = carrello().get();
		ArrayList<ApiCarrello> righe = Catalog.getInstance().Read();
		// Raising the second work's issue to 5 and recreating the screen makes it read the edited
		// saved cart. The stub refuses this order, as the error dialog shows and as ordini stays
		// empty below.
		righe.get(1).aFascicoli.get(0).QtaOrdinata = 5;
		Catalog.getInstance().Save(righe);
		carrello = Robolectric.buildActivity(CarrelloMainActivity.class).setup().get();
		carrello.findViewById(R.id.btnSend).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Attenzione: errore di comunicazione con il server, riprovare", messaggio());

		server.stop();
		// reset clears the first dialog, so the wait below ends only on the dialog of the second
		// send, made with the server stopped.
		ShadowAlertDialog.reset();
		carrello.findViewById(R.id.btnSend).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(0, server.ordini.size());
		assertEquals(2, Catalog.getInstance().Read().size());
		// Neither failure empties the cart or opens the confirmation.
		assertEquals(null, shadowOf(carrello).getNextStartedActivity());
	}
}
