/*
 * Decides where a banner tap leads, based on the banner's ad type and link.
 */
package com.ad.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.ad.libad.AdUtils;

class AdClickListener implements View.OnClickListener {
	
	final AdBannerView banner;
	
	AdClickListener(AdBannerView banner){
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		try {
			// Reading getType() on an item that has no type would throw here; the catch below
			// absorbs it, so the tap does nothing.
			if(banner.ad.getType().equals("main")) {
				Intent intent = new Intent();
				// For "main" the link is taken as an activity class name inside this app's own
				// package.
				intent.setComponent(new ComponentName(banner.context.getPackageName(), banner.ad.getLink()));
				banner.context.startActivity(intent);
				((Activity)banner.context).finish();
			} else if(banner.ad.getLink().contains(banner.context.getPackageName())) {
				AdUtils.openLink(banner.context, banner.ad.getLink());
			} else if(AdUtils.isInstalled(banner.context, banner.ad.getLink())) {
				//startactivity
				Intent launchIntent = banner.context.getPackageManager().getLaunchIntentForPackage(banner.ad.getLink());
				banner.context.startActivity(launchIntent);
			} else {
				AdUtils.openLink(banner.context, banner.ad.getLink());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
