/*
 * Opens the list screen through InterstitialManager.startListActivity, carrying the intent through
 * a Parcel so the InfApp list is parcelled the way it is between screens. It then checks the rows,
 * their titles and icons, the tap on a row, and the empty case.
 */
package com.ad.myad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.libad.AdTestSupport;
import com.ad.libad.AdUtils;
import com.ad.libad.InfApp;
import com.ad.libad.InterstitialManager;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListApp2DActivityTest extends AdTestSupport {

	ListView openList(ArrayList<InfApp> apps) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Under Robolectric this records the intent on the host's shadow; no screen is started.
		InterstitialManager.startListActivity(host, apps);
		// the intent crosses to the new screen as a parcel
		Parcel parcel = Parcel.obtain();
		shadowOf(host).getNextStartedActivity().writeToParcel(parcel, 0);
		// The read position is reset so that the intent is read back from the start.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		Activity list = Robolectric.buildActivity(ListApp2DActivity.class, intent).setup().get();
		// ListApp2DActivity's content view is the ListView itself.
		return (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void listsEveryAppInOrderAndATapOpensItsStorePage() throws Exception {
		// Serves the icons the rows name, so their images can load.
		for (String pkg : new String[] { "com.a", "com.b", "com.c" })
			serveImage(pkg + ".icon.png");
		ListView list = openList(AdUtils.parseApps(context,
				appList("com.a", "com.b", "com.c").replace("{server}/", server.baseUrl())));
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
			// Child 1 of a row is the title and child 0 the icon. ('a' + i) gives com.a, com.b and
			// com.c in turn.
			assertEquals("Title com." + (char) ('a' + i), ((TextView) row.getChildAt(1)).getText().toString());
			waitFor(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null);
		}
		// Taps the second row, so the com.b store page opens.
		shadowOf(list).performItemClick(1);
		assertEquals(store("com.b"), storePageOpened((Activity) list.getContext()));
	}

	@Test
	public void anEmptyListShowsAnEmptyScreen() {
		assertEquals(0, openList(new ArrayList<InfApp>()).getAdapter().getCount());
	}
}
