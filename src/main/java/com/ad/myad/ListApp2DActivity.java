package com.ad.myad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.ad.libad.AppListAdapter;
import com.ad.libad.InfApp;

import java.util.ArrayList;

// the app list screen: a row per app handed in; a tap opens its store page
public class ListApp2DActivity extends Activity {
	ArrayList<InfApp> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("data_engine");
		if (bundle != null) {
			bundle.setClassLoader(InfApp.class.getClassLoader());
			apps = bundle.getParcelableArrayList("data");
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new AppListAdapter(this, apps));
		listView.setOnItemClickListener(new AppClickListener(this));
		setContentView(listView);
	}
}
