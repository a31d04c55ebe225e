/*
 * Unit checks of the Utility helpers in Robolectric's application context. They cover date
 * conversion and Italian formatting, cache files holding text, JSON and photos, and the number,
 * time, hash, email and identifier helpers. Missing files are expected to give "" or null rather
 * than throw.
 */
package com.telvefen.hachette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void date() {
		// Seconds become milliseconds: 1700000000 s gives 1700000000000 ms.
		assertEquals(1700000000000L, Utility.timestampToDate(1700000000L).getTime());
		assertEquals("venerdì, 01 marzo 2024", Utility.getDateType1("2024-03-01 10:20:30"));
		// Input not in year-month-day form, and null, both give an empty string.
		assertEquals("", Utility.getDateType1("01/03/2024"));
		assertEquals("", Utility.getDateType1(null));
	}

	@Test
	public void fileNellaCache() throws Exception {
		Utility.WriteJSONFile(ctx, "opere.json", "[1,2]");
		assertEquals("[1,2]", Utility.ReadJSONFile(ctx, "opere.json"));
		assertEquals("", Utility.ReadJSONFile(ctx, "mancante.json"));

		assertTrue(Utility.saveJSON(new JSONObject().put("Id", 7), ctx, "opera"));
		// saveJSON names the cache file by the md5 of the key, not by the key itself.
		assertTrue(new File(ctx.getCacheDir(), Utility.md5("opera")).isFile());
		assertEquals(7, Utility.readJSON(ctx, "opera").getInt("Id"));
		assertNull(Utility.readJSON(ctx, "mancante"));

		Bitmap foto = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// Counts this process's open descriptors through a Linux-only path before ten writes, so
		// growth under 5 shows each write releases its file.
		int aperti = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++)
			Utility.WritePhoto(ctx, "copertina.jpg", foto);
		assertTrue("ogni salvataggio chiude il suo file", new File("/proc/self/fd").list().length < aperti + 5);
		assertEquals(4, Utility.ReadPhoto(ctx, "copertina.jpg").getWidth());
		assertNull(Utility.ReadPhoto(ctx, "mancante.jpg"));
	}

	@Test
	public void numeriETesti() {
		// 3723004 ms is 1 h, 2 min, 3 s and 4 ms; hours are not wrapped at 24, so 61 h prints as
		// 61.
		assertEquals("1:02:03:004", Utility.formatTime(3723004));
		assertEquals("61:00:00:050", Utility.formatTime(61 * 3600000L + 50));
		// Trailing zeros are dropped, and so is a decimal point left with nothing after it.
		assertEquals("2.5", Utility.format_num("2.50"));
		assertEquals("3", Utility.format_num("3.0"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utility.md5("abc"));
		assertTrue(Utility.isValidEmail("edicola@example.it"));
		assertFalse(Utility.isValidEmail("edicola@"));
		assertFalse(Utility.isValidEmail(null));
		assertEquals(4.99f, Utility.StringToFloat("4.99"), 0.0001f);
		// Unparsable text gives 0 instead of an exception.
		assertEquals(0f, Utility.StringToFloat("abc"), 0f);
		// Each call must produce a new identifier.
		assertNotEquals(Utility.getUDID(), Utility.getUDID());
	}
}
