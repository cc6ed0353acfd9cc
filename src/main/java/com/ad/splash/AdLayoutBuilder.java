/*
 * Lays out the splash screen on the host SplashLayout. The top half holds the "main" banner. The
 * bottom half is divided into four quadrant slots of half width and quarter height. The four slot
 * params are stored in host.layoutParams before the icon tiles are added, so
 * host.getRandomLayoutParams() can draw from them. This needs the host's context to be an Activity
 * to read the display metrics.
 */
package com.ad.splash;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.ad.libad.DeviceUtils;

import java.util.ArrayList;

class AdLayoutBuilder implements Runnable {

	final SplashLayout host;
	
	AdLayoutBuilder(SplashLayout host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics((Activity)host.context);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The list is replaced on every run, so the slot params from an earlier run are dropped.
		host.layoutParams = new ArrayList<FrameLayout.LayoutParams>();

		// On a 1080x1920 screen each slot is 540x480. The top margins are 960 and 1440, and the
		// right-hand slots have a left margin of 540.
		FrameLayout.LayoutParams paramsLeftTop = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 4);
		paramsLeftTop.setMargins(0, screenHeight / 2, 0, 0);
		host.layoutParams.add(paramsLeftTop);
		
		FrameLayout.LayoutParams paramsLeftBottom = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 4);
		paramsLeftBottom.setMargins(0, screenHeight / 2 + screenHeight / 4, 0, 0);
		host.layoutParams.add(paramsLeftBottom);
		
		FrameLayout.LayoutParams paramsRightTop = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 4);
		paramsRightTop.setMargins(screenWidth / 2, screenHeight / 2, 0, 0);
		host.layoutParams.add(paramsRightTop);
		
		FrameLayout.LayoutParams paramsRightBottom = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 4);
		paramsRightBottom.setMargins(screenWidth / 2, screenHeight / 2 + screenHeight / 4, 0, 0);
		host.layoutParams.add(paramsRightBottom);
		
		//推荐广告视图
		AdItem detailsTop = new AdItem("main.png");
		detailsTop.setType("main");
		AdBannerView topImg = new AdBannerView(host.context, screenWidth, screenHeight / 2, detailsTop);
		// No params are passed here, so FrameLayout uses the full-width, half-height params set in
		// the AdBannerView constructor.
		host.addView(topImg, 0);
		
		//大图标1视图
		AdItem detailsLeftTop = new AdItem("0.png");
		AdBannerView left1Img = new AdBannerView(host.context, screenWidth / 2, screenHeight / 4, detailsLeftTop);
		// Each icon's position comes from getRandomLayoutParams. The explicit indexes 1 to 4 keep
		// the icons after the top banner in child order.
		host.addView(left1Img, 1, host.getRandomLayoutParams());

		//大图标2视图
		AdItem detailsLeftBottom = new AdItem("1.png");
		AdBannerView left2Img = new AdBannerView(host.context, screenWidth / 2, screenHeight / 4, detailsLeftBottom);
		host.addView(left2Img, 2, host.getRandomLayoutParams());
		
		//大图标3视图
		AdItem   detailsRightTop = new AdItem("2.png");
		AdBannerView right1Img = new AdBannerView(host.context, screenWidth / 2, screenHeight / 4, detailsRightTop);
		host.addView(right1Img, 3, host.getRandomLayoutParams());
		
		//大图标4视图
		AdItem   detailsRightBottom = new AdItem("3.png");
		AdBannerView right2Img = new AdBannerView(host.context, screenWidth / 2, screenHeight / 4, detailsRightBottom);
		host.addView(right2Img, 4, host.getRandomLayoutParams());
	}
}
