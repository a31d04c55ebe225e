/*
 * Drives the login screen through Robolectric. A wrong password must show an alert, save no token
 * and start nothing, while the right one must save a token and close the screen. The remember box
 * must fill the fields on the next launch, and the register and password buttons must each open
 * the same page activity with its own title and URL.
 */
package com.telvefen.hachette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.telvefen.api.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	@Test
	public void passwordErrataAvvisaQuellaGiustaSalvaIlToken() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		scrive(main, R.id.txtUsername, "E1001");
		scrive(main, R.id.txtPassword, "edicola2");
		main.findViewById(R.id.btnLogin).performClick();
		// The login reply arrives asynchronously, so the test polls for the alert instead of
		// asserting right after the click.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Attenzione: Codice Edicola / Password errati", messaggio());
		// A failed login must leave auth_token absent or empty.
		assertEquals("", Utils.getPref(main).getString("auth_token", ""));
		assertNull(shadowOf(main).getNextStartedActivity());

		// The same activity is retried with the right password, and on success it is expected to
		// finish.
		login(main, "E1001", "edicola1");
		assertNotEquals("", Utils.getPref(main).getString("auth_token", ""));
		assertTrue(main.isFinishing());
	}

	@Test
	public void ricordamiRiempieCodiceEPasswordAlProssimoAvvio() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((CheckBox) main.findViewById(R.id.checkBox1)).setChecked(true);
		login(main, "E1002", "chiosco2");

		MainActivity ricordata = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("E1002", testo(ricordata, R.id.txtUsername));
		assertEquals("chiosco2", testo(ricordata, R.id.txtPassword));
		assertTrue(((CheckBox) ricordata.findViewById(R.id.checkBox1)).isChecked());

		((CheckBox) ricordata.findViewById(R.id.checkBox1)).setChecked(false);
		login(ricordata, "E1002", "chiosco2");
		assertEquals("", testo(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.txtUsername));
	}

	@Test
	public void registrazioneERecuperoPasswordMostranoLaLoroPagina() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnRegister).performClick();
		// Both buttons open RegisterActivity, and only the header text and the page loaded into
		// its WebView tell them apart.
		RegisterActivity pagina = apre(main, RegisterActivity.class).get();
		assertEquals("Come registrarsi", testo(pagina, R.id.txtActivity));
		assertTrue(shadowOf((WebView) pagina.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/edicole-verifica.asp"));
		// imgLeft acts as the back control and closes the page.
		pagina.findViewById(R.id.imgLeft).performClick();
		assertTrue(pagina.isFinishing());

		main.findViewById(R.id.btnPassword).performClick();
		pagina = apre(main, RegisterActivity.class).get();
		assertEquals("Recupero password", testo(pagina, R.id.txtActivity));
		assertTrue(shadowOf((WebView) pagina.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/edicole-recupero-pwd.asp"));
	}
}
