/*
 * Hosts the splash screen. onCreate loads the icons with an ActivityListener, which later triggers
 * loadAdAsync or finish. onCreate also sets a repeating alarm that starts ServiceStartAd. The
 * activity field is set in onCreate, so scheduleAlarm and the back-press toast need onCreate to
 * have run first.
 */
package com.ad.splash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ad.libad.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class SplashActivity extends Activity {

	Activity activity;
	private Handler handler = new Handler();
	int backPressCount=0;
	SplashListener listener = new ActivityListener(this);
	
	/**
	 * 约两分钟后首次启动广告服务，之后每天重复一次
	 */
	private void scheduleAlarm(){
        try {
        	Intent intent = new Intent(activity, ServiceStartAd.class);
            // Request code 742 must match the one in cancelAlarm. Otherwise the PendingIntents
            // would not match and the alarm could not be cancelled.
            PendingIntent pIntent = PendingIntent.getService(activity, 742, intent, 
            											 PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
            
            Calendar calendar = Calendar.getInstance();
            // The first alarm fires 120 to 179 seconds from now, for example 2 minutes plus a
            // random 37 seconds.
            calendar.add(Calendar.SECOND, new Random().nextInt(60));
            calendar.add(Calendar.MINUTE, 2);
            
            if(Logger.enabled){
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss:a");
                Date dateend = new Date(calendar.getTimeInMillis());
                String formatDate = sdf.format(dateend);
            	Logger.e("SDK_TEST", "StartApp: dateend:" + formatDate);
            }
            // RTC_WAKEUP uses wall-clock time and wakes the device for each daily trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 
            			AlarmManager.INTERVAL_DAY, pIntent);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	/**
	 * 取消定时启动广告服务
	 */
	public static void cancelAlarm(Context context){
		try {
			PendingIntent intent = PendingIntent.getService(context, 742, new Intent(context, 
													ServiceStartAd.class), PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(intent);
			// Cancelling the PendingIntent as well removes it, so a later getService call creates
			// a new one.
			intent.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void loadAdAsync() {
		// Posting to the main-thread handler defers LoadAdTask until the current callback, such as
		// onReady, has returned.
		handler.post(new LoadAdTask(this));
	}
	
	@Override
	public void onBackPressed() {
		backPressCount ++; 
		// A second press before ResetBackPressTask runs, 2000 ms after the first press, opens the
		// main activity named by the "main.png" item's link and then closes the splash.
		if(backPressCount > 1){
			AdItem details = new AdItem("main.png");
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), details.getLink()));
			startActivity(intent);
			finish();
		} else if(backPressCount<=1){
			Toast.makeText(activity, "more back Press to exit", Toast.LENGTH_SHORT).show();
			handler.postDelayed(new ResetBackPressTask(this), 2000);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        
        // 检查并加载图标
        AdConfig.checkAndLoadIcons(this, listener);
        
        // 设置广告服务定时启动
        scheduleAlarm();
    }
    
}
