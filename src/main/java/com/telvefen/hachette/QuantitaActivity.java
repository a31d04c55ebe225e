/*
 * Lists the quantities from 0 up to the "quantity" extra. The tapped one is written into the back
 * issue held in Session, and the screen closes; the caller reads the choice back from there.
 */
package com.telvefen.hachette;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvefen.api.Session;

import java.util.ArrayList;

/**
 * Offers the quantities from 0 to the extra "quantity" and puts the chosen one into
 * Session.currentFascicoli.
 */
public class QuantitaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quantita);

		ArrayList<String> options = new ArrayList<String>();
		// The bound is inclusive, so an extra of 3 shows four rows, 0 to 3. With no extra, only 0
		// is offered.
		for (int i = 0; i <= getIntent().getIntExtra("quantity", 0); i++)
			options.add("" + i);

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.textview_quantity, options));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows start at 0, so the position is the quantity itself.
				// Session.currentFascicoli must be set before this screen starts.
				Session.currentFascicoli.QtaOrdinata = position;
				finish();
			}
		});
	}
}
