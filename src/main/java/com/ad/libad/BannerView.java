/*
 * A horizontal banner that shows one promoted app's icon and title and opens a link when tapped.
 * The constructor sizes the banner and builds its subviews from the screen metrics. Then load()
 * does one of two things: if InterstitialManager already has a next app, it posts a RefreshTask on
 * the Handler after 500 ms; if not, it runs LoadAdTask on a single-thread executor, which
 * schedules the same refresh when it succeeds. The Handler is created on the thread that builds
 * the view, so refresh work posted from the executor runs on that thread. release(), which is also
 * called on detach, drops pending handler work and shuts down the executor.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BannerView extends FrameLayout {
	/**
	 * Package-visible so that LoadAdTask and RefreshTask can report failures; it is set only
	 * through setListener.
	 */
	BannerListener listener;
	private boolean built = false;
	/**
	 * Set to true once a next app is known, either by load or by LoadAdTask on the executor
	 * thread; nothing resets it to false after the constructor.
	 */
	boolean hasAd = false;
	private boolean initialized = false;
	private ExecutorService executor;
	LinearLayout container;

	TextView titleView;
	ImageView iconView;
	Context context;
	ImageLoader imageLoader;
	Handler handler;

	private int imageSize = 200;
	private int rowHeight = 50;
	private Runnable loadTask = new LoadAdTask(this);

	private View.OnClickListener clickListener = new BannerClickListener(
			this);

	public BannerView(Context context) {
		super(context);

		// set it initialized
		this.initialized = true;
		this.context = context;
		this.hasAd = false;
		this.handler = new Handler();

		// setup
		setup(context);
	}

	/**
	 * If the image loader setup throws, this returns before buildLayout, so the subviews stay null
	 * and built stays false.
	 */
	private void setup(Context context) {
		try {
			AdUtils.initImageLoader(context);
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// subviews
		buildLayout();
	}

	/**
	 * Schedule a refresh with the current data
	 */
	final void scheduleRefresh() {
		Runnable refreshTask = new RefreshTask(this);
		handler.postDelayed(refreshTask, 500);
	}

	private void buildLayout() {
		try {
			if (!DeviceUtils.canShowAd(context)) {
				setVisibility(View.GONE);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The context must be an Activity. The cast is outside any try, so any other Context type
		// makes the constructor throw.
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics((Activity) context);
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		if (w > 0 && h > 0) {
			// Scales from a 640-pixel-high portrait base or a 480-pixel-wide landscape base,
			// multiplying before the integer division. A 720x1280 portrait screen gives rowHeight
			// 50*1280/640 = 100 and imageSize 400; a 1280x720 landscape screen gives rowHeight
			// 40960/480 = 85.
			if (w < h) {
				rowHeight = 50 * h / 640;
				imageSize = 200 * h / 640;
			} else {
				rowHeight = 32 * w / 480;
				imageSize = 150 * w / 480;
			}

			setOnClickListener(clickListener);

			setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight,
					Gravity.CENTER));
			setBackgroundColor(Color.TRANSPARENT);

			// Banner layout
			container = new LinearLayout(context);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);

			container.setLayoutParams(frameParams);
			container.setOrientation(LinearLayout.HORIZONTAL);

			// Image view
			iconView = new ImageView(context);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					rowHeight, rowHeight);
			imageParams.gravity = Gravity.CENTER_VERTICAL;
			int marg = AdUtils.dpToPx(context, 4);
			iconView.setPadding(marg, marg, marg, marg);
			container.addView(iconView, imageParams);

			// Text view
			titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdUtils.dpToPx(context, 16));
			titleView.setTextColor(Color.rgb(236, 154, 0));
			titleView.setLines(2);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			labelParams.weight = 1;
			labelParams.gravity = Gravity.CENTER_VERTICAL;
			labelParams.setMargins(AdUtils.dpToPx(context, 10), 0,
					AdUtils.dpToPx(context, 20), 0);

			container.addView(titleView, labelParams);

			addView(container);

			this.built = true;
		} else {
			if (listener != null)
				listener.onAdFailed();
		}
	}

	final void onAdClicked() {
		if (InterstitialManager.nextApp != null) {
			AdUtils.openLink(context, InterstitialManager.nextApp.packageName);
		} else {
			AdUtils.openLink(context, AdUtils.defaultLink);
		}
	}

	/**
	 * Loads the ad data if needed and shows the banner.
	 */
	public void load() {

		try {
			if (!DeviceUtils.canShowAd(context)) {
				setVisibility(View.GONE);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (InterstitialManager.nextApp != null) {
			hasAd = true;
		}
		if (hasAd) {
			// Try to load what we already have
			scheduleRefresh();
		} else {
			// Creates a new executor once release() has shut the old one down, so load works again
			// after the view is detached and reattached.
			if (executor == null || executor.isShutdown()
					|| executor.isTerminated()) {
				executor = Executors.newSingleThreadExecutor();
			}
			executor.submit(loadTask);
		}
	}

	public void setListener(BannerListener listener) {
		this.listener = listener;
	}

	public void release() {
		try {
			if (handler != null) {
				// A null token removes every callback and message on this handler, including
				// queued refresh tasks.
				handler.removeCallbacksAndMessages(null);
			}
			if (executor != null) {
				executor.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The framework calls this after XML inflation. It replaces the wrap-content layout with a
		// fixed box of imageSize by rowHeight on black, using whatever values buildLayout left.
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(imageSize, rowHeight,
				Gravity.CENTER);
		setLayoutParams(params);
		setBackgroundColor(Color.BLACK);
	}

}
