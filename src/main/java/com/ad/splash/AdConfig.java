/*
 * Keeps two package-wide Properties tables and the helpers that fill or check them, so splash code
 * can tell whether ad config and icons are ready. The two check methods share one pattern: if the
 * matching table is non-null they notify the listener at once on the calling thread, otherwise
 * they start a background thread. cacheIcons rebuilds icon entries from the cached ad list that
 * AdLoader writes.
 */
package com.ad.splash;

import android.content.Context;

import com.ad.libad.AdUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

public class AdConfig {
	
	/**
	 * Entries map "<position>.png" to "icon;link;type"; checkAndLoadIcons treats null as not
	 * loaded yet.
	 */
	public static Properties iconIndex;
	public static Properties configProps;
	
	//由 "moread" 与 "moreconfig" 的哈希值组成的路径
	static String moreConfigKey() {
		return "moread".hashCode() + "/" + "moreconfig".hashCode();
	}

	//由 "startad" 与 "statconfig" 的哈希值组成的路径
	static String statConfigKey() {
		return "startad".hashCode() + "/" + "statconfig".hashCode();
	}
	
	/**
	 * If key is absent, getProperty returns null and the result ends in "null".
	 */
	public static String buildKey(String key) {
		return "moread".hashCode() + "/" + configProps.getProperty(key);
	}
	
	public static void checkAndLoadConfig(Context context, SplashListener listener) {
		if(configProps != null) {
			if(listener != null)
				listener.onLoaded();
		} else {
			ConfigLoadThread thread = new ConfigLoadThread(context, listener);
			thread.start();
		}
	}
	
	static void cacheIcons(Context context) {
		if(iconIndex != null){
			File localFile = AdLoader.getCacheFile(context);
			if(localFile.exists()){
				ArrayList<AdItem> list = AdLoader.parseAdList(AdUtils.readFile(localFile));
				if(list != null && !list.isEmpty()){
					AdUtils.initImageLoader(context);
					ImageLoader imageLoader = ImageLoader.getInstance();
					// index advances for every item, even skipped ones, so keys follow list
					// position: if item 1's icon is missing, only "0.png" and "2.png" are added.
					int index = 0;
					for(AdItem item: list){
						String indexKey = index+".png";
						File file = imageLoader.getDiscCache().get(item.getIcon());
						// Only icons already present in the image loader's disc cache are
						// recorded.
						if(file.exists()){
							iconIndex.put(indexKey, item.getIcon() + ";" + item.getLink() + ";" + item.getType());
						}
						index++;
					}
				}
			}
		}
	}
	
	public static void checkAndLoadIcons(Context context, SplashListener listener) {
		if(iconIndex != null) {
			if(listener != null) {
				listener.onReady();
			}
		} else {
			IconLoadThread thread = new IconLoadThread(context, listener);
			thread.start();
		}
	}
}
