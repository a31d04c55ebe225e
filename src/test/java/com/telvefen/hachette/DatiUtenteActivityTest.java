/*
 * Tests the popup menu and the user data screen of account E1001 against the stub server. Each
 * data test logs in through catalogo first, so a token is saved, then starts DatiUtenteActivity
 * directly and waits for its progress bar to hide. modifica fills the five fields and presses the
 * save button, which reuses the id btnLogin.
 */
package com.telvefen.hachette;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvefen.api.Menu;
import com.telvefen.api.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DatiUtenteActivityTest extends AppTest {

	/** Opens the popup menu from the screen's left title button and returns its list. */
	static ListView menu(Activity activity) {
		activity.findViewById(R.id.imgLeft).performClick();
		// The popup is not part of the activity's view tree, so it is found as the application's
		// latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.listMenu);
	}

	/** The user data screen of E1001, with its data read from the server. */
	static DatiUtenteActivity datiUtente() throws InterruptedException {
		catalogo();
		DatiUtenteActivity dati = Robolectric.buildActivity(DatiUtenteActivity.class).setup().get();
		// An invisible progress bar marks the end of the account load.
		idleUntil(() -> dati.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
		return dati;
	}

	static void modifica(DatiUtenteActivity dati, String email, String confermaEmail, String attuale, String nuova, String confermaNuova) {
		scrive(dati, R.id.txtEmail, email);
		scrive(dati, R.id.txtConfermaEmail, confermaEmail);
		scrive(dati, R.id.txtPassword, attuale);
		scrive(dati, R.id.txtNewPassword, nuova);
		scrive(dati, R.id.txtConfermaNewPassword, confermaNuova);
		dati.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void menuApreOgniSchermataELogout() throws Exception {
		OperaListActivity catalogo = catalogo().get();
		ListView voci = menu(catalogo);
		List<String> nomi = new ArrayList<String>();
		for (int i = 0; i < voci.getCount(); i++)
			nomi.add(((Menu) voci.getItemAtPosition(i)).name);
		assertEquals(asList("Dati Utente", "Catalogo Opere", "Carrello", "Logout"), nomi);
		List<Class<? extends Activity>> schermate = asList(DatiUtenteActivity.class, OperaListActivity.class, CarrelloMainActivity.class);
		for (int i = 0; i < 3; i++) {
			// Each of the first three entries starts its screen from the catalogue; a null view is
			// enough for performItemClick.
			voci.performItemClick(null, i, i);
			apre(catalogo, schermate.get(i));
		}
		voci.performItemClick(null, 3, 3);
		apre(catalogo, MainActivity.class);
		// Logout clears the saved token and finishes the screen that opened the login.
		assertEquals("", Utils.getPref(catalogo).getString("auth_token", ""));
		assertTrue(catalogo.isFinishing());

		// The confirmation screen offers the same four entries.
		assertEquals(4, menu(Robolectric.buildActivity(ConfermaActivity.class).setup().get()).getCount());
	}

	@Test
	public void mostraLEmailDellAccount() throws Exception {
		DatiUtenteActivity dati = datiUtente();
		assertEquals("edicola.centrale@example.it", testo(dati, R.id.txtEmail));
		assertEquals("edicola.centrale@example.it", testo(dati, R.id.txtConfermaEmail));
		assertEquals("", testo(dati, R.id.txtPassword));
	}

	@Test
	public void cambiaEmailEPasswordDueVolte() throws Exception {
		DatiUtenteActivity dati = datiUtente();
		String token = Utils.getPref(dati).getString("auth_token", "");
		modifica(dati, "nuova@example.it", "nuova@example.it", "edicola1", "seconda2", "seconda2");
		idleUntil(dati::isFinishing);
		// The saved token is replaced after the change.
		assertNotEquals(token, Utils.getPref(dati).getString("auth_token", ""));

		DatiUtenteActivity ancora = Robolectric.buildActivity(DatiUtenteActivity.class).setup().get();
		// Waiting for the new email on a fresh screen shows that the server kept it. The current
		// password is now the second one.
		idleUntil(() -> testo(ancora, R.id.txtEmail).equals("nuova@example.it"));
		modifica(ancora, "nuova@example.it", "nuova@example.it", "seconda2", "terza333", "terza333");
		idleUntil(ancora::isFinishing);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		scrive(main, R.id.txtUsername, "E1001");
		scrive(main, R.id.txtPassword, "edicola1");
		main.findViewById(R.id.btnLogin).performClick();
		// The first password is now refused with a dialog, and only the third one logs in.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		login(main, "E1001", "terza333");
	}

	@Test
	public void datiSbagliatiNonPartonoORifiutati() throws Exception {
		DatiUtenteActivity dati = datiUtente();
		// Wrong current password, different emails, different new passwords: all three are refused
		// at once. No wait is needed for their three dialogs, and the progress bar stays hidden.
		modifica(dati, "nuova@example.it", "nuova@example.it", "sbagliata", "seconda2", "seconda2");
		modifica(dati, "nuova@example.it", "altra@example.it", "edicola1", "seconda2", "seconda2");
		modifica(dati, "nuova@example.it", "nuova@example.it", "edicola1", "seconda2", "diversa2");
		assertEquals(View.INVISIBLE, dati.findViewById(R.id.progressBar).getVisibility());
		assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("Attenzione: i dati inseriti non sono corretti", messaggio());

		modifica(dati, "senza-chiocciola", "senza-chiocciola", "edicola1", "seconda2", "seconda2");
		// An email without @ is refused too, but its dialog only appears after waiting, and the
		// screen stays open.
		idleUntil(() -> ShadowAlertDialog.getShownDialogs().size() == 4);
		assertEquals("Attenzione: i dati inseriti non sono corretti", messaggio());
		assertFalse(dati.isFinishing());
	}
}
