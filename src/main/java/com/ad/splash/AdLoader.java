/*
 * Fetches the start-ad JSON from a list of hosts, stores it in a cache file when its version
 * changes, and preloads each ad icon into the image loader's disc cache. parseAdList and
 * getCacheFile are static and shared with AdConfig.cacheIcons, which reads back what this class
 * writes. Loading is triggered through loadDelayed, which posts a LoadTask on a Handler. Results
 * are reported through LoadCallback.
 */
package com.ad.splash;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ad.libad.AdConfigUrls;
import com.ad.libad.AdUtils;
import com.ad.libad.DeviceUtils;
import com.ad.libad.Logger;
import com.ad.libad.UrlReader;
import com.ad.myad.DataConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
	
	private Context context;
	private DisplayImageOptions displayOptions;
	private Handler handler;
	private LoadCallback callback;
	
	ExecutorService executor;
	
	public AdLoader(Context context, LoadCallback callback) {
		this.context = context;
		this.callback = callback;
		init();
	}
	
	/**
	 * The cache file location is derived from the app's version code.
	 */
	public static File getCacheFile(Context context) {
		return AdUtils.buildCacheFile(context, AdUtils.getVersionCode(context));
	}
	
	/**
	 * Returns null when the content is not a JSON object or has no "liststartad" array; an item
	 * missing icon, link or type keeps that field unset.
	 */
	public static ArrayList<AdItem> parseAdList(String jsonContent){
		JSONArray jsonArray;
		int count;
		try {
			JSONObject jsonmain= new JSONObject(jsonContent);
			if(!jsonmain.has("liststartad")){
				return null;
			}
			jsonArray = jsonmain.getJSONArray("liststartad");
			count = jsonArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		ArrayList<AdItem> list = new ArrayList<AdItem>();
		try {
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AdItem details = new AdItem();
				if (jsonObject.has("icon")) {
					details.setIcon(jsonObject.getString("icon"));
				}
				if (jsonObject.has("link")) {
					details.setLink(jsonObject.getString("link"));
				}
				if (jsonObject.has("type")) {
					details.setType(jsonObject.getString("type"));
				}
				list.add(details);
			}
		} catch (JSONException e) {
			// 解析中断时返回已解析的部分
			e.printStackTrace();
		}
		return list;
	}
	
	private void init() {
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newSingleThreadExecutor();
		}
        AdUtils.initImageLoader(context);
        
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
    	// new Handler() binds to the constructing thread's Looper, so the AdLoader must be built
    	// on a thread that has one, and LoadTask runs on that thread.
    	handler = new Handler();
    }
	
	/**
	 * Returns null when the cache file is absent, unparsable, or has no "version".
	 */
	private String readCachedVersion(Context context) {
		String localVersion = null;
		File localFile = null;
		try {
			localFile = getCacheFile(context);
			if(localFile.exists()) {
				JSONObject jsonmain= new JSONObject(AdUtils.readFile(localFile));
				if(jsonmain.has("version")) {
					localVersion = jsonmain.getString("version");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	
    final void loadDataFromNetwork(){
    	Logger.e("SDK_TEST", "startapp loadDataFromNetWork............");
    	String remoteVersion;
    	
		try {
			if(DeviceUtils.isNetworkAvailable(context)){
				String response = null;
				// Host indexes are tried from getDefaultIndex() upward, stopping at the first
				// non-empty response that AdUtils accepts; if none is accepted, response keeps the
				// last attempt and a failed parse below ends in the catch block.
				for (int i = 0; i < DataConstant.PREFIX_HOSTS.length; i++) {
					String link = AdConfigUrls.buildStartAdUrl(context, AdConfigUrls.getDefaultIndex() + i);
					response = UrlReader.readUrl(link);
					if(!TextUtils.isEmpty(response) && AdUtils.isValidResponse(response)){
		            	Logger.e("SDK_TEST", "ok url:"+link);
		            	break;
		            }
				}
				JSONObject jsonObject = new JSONObject(response);
				remoteVersion = null;
				if(jsonObject.has("version")) {
					remoteVersion = jsonObject.getString("version");
				}
				
				String localVersion = readCachedVersion(context);
				// For example, cached "3" against remote "4" rewrites the file, and so does a
				// remote response with no version against cached "3", since null never equals "3".
				if(TextUtils.isEmpty(localVersion) || !localVersion.equals(remoteVersion)) {
					File localFile = getCacheFile(context);
					AdUtils.writeFile(localFile, response);
				}
				
				//逐个载入广告图标
				ArrayList<AdItem> list = parseAdList(response);
				if(list != null && !list.isEmpty()){
					for(AdItem item:list){
						// loadImageSync blocks this thread; with cacheOnDisc(true) each icon lands
						// in the disc cache that cacheIcons checks.
						ImageLoader.getInstance().loadImageSync(item.getIcon(),displayOptions);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(callback != null) {
				callback.onFail();
			}
		}
		// onFinish is called in every case, after onFail on an error and also when no network is
		// available.
		if(callback != null) {
			callback.onFinish();
		}
    }
    
    /**
     * The delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void loadDelayed(long delay){
    	handler.postDelayed(new LoadTask(this), delay);
    }
}
