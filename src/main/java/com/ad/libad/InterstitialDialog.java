package com.ad.libad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.splash.AdConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Full-screen dialog that shows one ad image whose link and URL come from AdPrefs. The image and
 * the close button get their own click listeners.
 */
public class InterstitialDialog extends Dialog {
	String appLink;
	private String imageUrl;
	private Animation hideAnim;
	private Animation showAnim;
	boolean loaded = false;
	private ImageView adImage;

	Context context;

	private ImageLoader imageLoader;

	private FrameLayout root;

	InterstitialListener listener;
	/**
	 * Shared by all dialogs. show() increments it, and tryShow skips showing once it exceeds 3.
	 */
	public static int showCount = 0;

	private boolean ready = false;
	private boolean portrait = true;
	private Handler handler;

	private ImageLoadingListener imageListener = new ImageListener(this);

	private View.OnClickListener closeListener = new CloseClickListener(this);

	private View.OnClickListener adClickListener = new AdClickListener(this);

	public InterstitialDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

		AdConfig.checkAndLoadConfig(context, null);
		this.context = context;

		imageUrl = null;
		loaded = false;
		ready = false;
		setCancelable(true);
		handler = new Handler();

		try {
			DisplayMetrics metrics = DeviceUtils.getDisplayMetrics((Activity) context);
			int w = metrics.widthPixels;
			int h = metrics.heightPixels;
			portrait = h > w;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.initViews();
	}

	public static void resetShowCount() {
		// Resets only at 3 or more, so counts of 0 to 2 keep accumulating.
		if (showCount >= 3)
			showCount = 0;
	}

	final void loadImage() {
		if (imageUrl != null && imageLoader != null && adImage != null) {
			// Cached on disc but not in memory, so the full-screen bitmap is not held in the
			// memory cache between shows.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(false).build();
			imageLoader.displayImage(imageUrl, adImage, options, imageListener);
		}
	}

	/**
	 * Try to show the interstitial
	 */
	private void tryShow() {
		// Needs an Activity context that is not finishing; otherwise no listener callback happens
		// at all.
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				if (!ready) {
					if (listener != null)
						listener.onFailed();
				} else {
					// A count above 3 means at least four shows already happened; the listener
					// gets onSkipped, not onFailed.
					if (showCount > 3) {
						if (listener != null)
							listener.onSkipped();
					} else {
						// Showing is queued through LoadImageTask on the handler rather than done
						// here.
						if (handler != null)
							handler.post(new LoadImageTask(this));
						else if (listener != null)
							listener.onFailed();
					}
				}
			}
		}
	}

	/**
	 * Load local data
	 * 
	 * @return True if both the link and the image URL are available
	 */
	private boolean loadData() {
		Logger.log("MyInteristital", "getDataForMyInteristitial");

		// Get local setting if any
		if (InterstitialManager.showInterstitial(context)) {
			appLink = AdPrefs.getLink(context);
			imageUrl = AdPrefs.getImageUrl(context);
		}

		// Fill in anything still missing
		if (TextUtils.isEmpty(appLink)) {
			appLink = AdPrefs.getLink(context);
		}

		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = AdPrefs.getImageUrl(context);
		}

		// Both the link and the image URL must be non-empty.
		return !TextUtils.isEmpty(appLink) && !TextUtils.isEmpty(imageUrl);
	}

	private void initViews() {
		getWindow().getAttributes().windowAnimations = android.R.style.Animation;

		hideAnim = AnimationUtils.loadAnimation(context,
				android.R.anim.slide_out_right);
		hideAnim.setAnimationListener(new HideAnimationListener(this));
		showAnim = AnimationUtils.loadAnimation(context,
				android.R.anim.slide_in_left);
		showAnim.setAnimationListener(new ShowAnimationListener(this));
		try {
			AdUtils.initImageLoader(context);
			if (imageLoader == null)
				imageLoader = ImageLoader.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			// Without an image loader no views are created, so ready stays false and tryShow
			// reports onFailed.
			ready = false;
			return;
		}
		try {

			root = new FrameLayout(context);
			root.setLayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT));
			setContentView(root);
			root.setBackgroundColor(Color.TRANSPARENT);

			adImage = new ImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			adImage.setLayoutParams(params);
			adImage.setBackgroundResource(android.R.color.transparent);
			root.addView(adImage);
			root.setBackgroundDrawable(AdUtils.loadDrawable(context,
					AdConfig.buildKey("bg_transparent.png")));
			adImage.setOnClickListener(adClickListener);
			ImageView close = new ImageView(context);
			// Fixed 80x80 pixels, not scaled by density.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(80, 80);
			layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			close.setLayoutParams(layoutParams);
			close.setBackgroundDrawable(AdUtils.loadDrawable(context,
					AdConfig.buildKey("ad_close_n.png")));
			root.addView(close);
			close.setOnClickListener(closeListener);
			// Set only after every view and drawable was created without an exception.
			ready = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load() {
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				try {
					// When canShowAd is false this returns silently. If the check throws, the
					// exception is logged and loading continues.
					if (!DeviceUtils.canShowAd(context)) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (loadData()) {
					tryShow();
				} else if (listener != null) {
					listener.onFailed();
				}
			}
		}
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Logger.log("MyInteristital", "MyInteristital dismiss");
	}

	@Override
	public void hide() {
		if (isShowing()) {
			// Only starts the animation; hideAnim's listener handles what follows.
			root.startAnimation(hideAnim);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void show() {
		try {
			super.show();
			// Counted only if super.show() did not throw. If root is null, the animation call
			// throws and the exception is caught here.
			showCount++;
			root.startAnimation(showAnim);
			if (handler != null)
				handler.post(new RecordShowTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
