/*
 * Background body of ServiceEngenie. It refreshes the configure, and only when updateConfigure
 * returns true does it ask each host in turn for the app list, keeping the first valid response as
 * the data file.
 */
package com.ad.myad;

import android.content.Intent;
import android.text.TextUtils;

import com.ad.libad.AdConfigUrls;
import com.ad.libad.AdUtils;
import com.ad.libad.ConfigPrefs;
import com.ad.libad.Logger;
import com.ad.libad.UrlReader;

class EngineTask implements Runnable {
	final ServiceEngenie service;

	EngineTask(ServiceEngenie service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (ConfigPrefs.updateConfigure(service)) {
				for (int i = 0; i < DataConstant.PREFIX_HOSTS.length; i++) {
					String url = AdConfigUrls.buildAppListUrl(service, AdConfigUrls.getDefaultIndex() + i);
					String response = UrlReader.readUrl(url);
					if (!TextUtils.isEmpty(response) && AdUtils.isValidResponse(response)) {
						Logger.log("ServiceEngenie", "url apps ok:" + url);
						AdUtils.writeFile(AdUtils.getFile(service, AdUtils.getDataFileName(service)), response);
						break;
					}
				}
			}
			// Sent even when nothing was fetched; an exception above skips it.
			service.sendBroadcast(new Intent("ACTION_ENGINESDK"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the service stops even after a failure.
		service.stopSelf();
	}
}
