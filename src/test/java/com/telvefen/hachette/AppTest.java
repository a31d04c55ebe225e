package com.telvefen.hachette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.api.ConnectorServices;
import com.telvefen.stub.ServerEdicole;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app against a fresh server replacement on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ServerEdicole server;

	@Before
	public void avviaServer() throws Exception {
		server = new ServerEdicole(0);
		ConnectorServices.Server = "http://127.0.0.1:" + server.porta() + "/api/";
	}

	@After
	public void fermaServer() {
		server.stop();
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the activity that from starts, checks its class and creates it as Android would. */
	static <T extends Activity> ActivityController<T> apre(Activity from, Class<T> cls) throws InterruptedException {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static void scrive(Activity activity, int id, String testo) {
		((EditText) activity.findViewById(id)).setText(testo);
	}

	/** Logs in on the login screen and returns the catalogue it opens. */
	static ActivityController<OperaListActivity> login(MainActivity main, String codice, String password) throws InterruptedException {
		scrive(main, R.id.txtUsername, codice);
		scrive(main, R.id.txtPassword, password);
		main.findViewById(R.id.btnLogin).performClick();
		return apre(main, OperaListActivity.class);
	}

	/** The catalogue of the stub account E1001, reached through the login screen, with its works listed. */
	static ActivityController<OperaListActivity> catalogo() throws InterruptedException {
		ActivityController<OperaListActivity> catalogo = login(Robolectric.buildActivity(MainActivity.class).setup().get(), "E1001", "edicola1");
		idleUntil(() -> ((ListView) catalogo.get().findViewById(R.id.list)).getChildCount() > 0);
		return catalogo;
	}

	static String testo(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String messaggio() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
