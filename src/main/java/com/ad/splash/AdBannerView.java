/*
 * Shows one ad image as a clickable, fixed-size tile. The constructor sets the tile size and
 * builds the child ImageView. It then loads the ad's icon through the shared ImageLoader. Clicks
 * go to an AdClickListener that reads this view's context and ad fields.
 */
package com.ad.splash;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.libad.AdUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AdBannerView extends FrameLayout{

	Context context;
	AdItem ad;
	ImageView imageView;
	
	private View.OnClickListener clickListener = new AdClickListener(this);
	
	public AdBannerView(Context context, int width, int height, AdItem ad){
		super(context);
		this.context = context;
		this.ad = ad;
		// These params apply only when a parent adds the view without its own params;
		// AdLayoutBuilder relies on this for the top banner.
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
		setupViews();
	}
	
	private void setupViews(){
		//大图标视图
		imageView = new ImageView(context);
		addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// FIT_XY together with EXACTLY_STRETCHED stretches the image to fill the tile even if its
		// aspect ratio differs.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(clickListener);
		loadImage();
	}
	
	private void loadImage(){
		AdUtils.initImageLoader(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
		ImageLoader.getInstance().displayImage(ad.getIcon(), imageView,options);
		// Only ads of type "1" get a RefreshTask; "main" and untyped items never schedule one.
		if("1".equals(ad.getType())){
			scheduleRefresh();
		}
	}
	
	public void scheduleRefresh(){
		// A new Handler binds to the calling thread's Looper, so this must run on a Looper thread
		// such as the UI thread.
		new Handler().postDelayed(new RefreshTask(this), 1000);
	}
}
