/*
 * Shows cross-promotion ads for other apps, using static state (apps, appCount, currentIndex,
 * nextApp, displayedApp) shared by every instance and by ConfigLoadTask. The constructor's init
 * resets part of that state, starts ConfigLoader, registers a receiver for "ACTION_ENGINESDK",
 * starts ServiceEngenie and queues ConfigLoadTask on a single-thread executor. That task fills
 * apps and then calls updateCount, pickNextApp and showInterstitial in that order, since the last
 * two read appCount and nextApp. showInterstitial writes the chosen app into AdPrefs, and
 * showNextAd reads it back to show an image or a list. destroy2 unregisters the receiver, stops
 * the executor and resets the static state.
 */
package com.ad.libad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ad.myad.ListApp2DActivity;
import com.ad.myad.ServiceEngenie;
import com.ad.splash.AdConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InterstitialManager {
    /**
     * Number of leading entries of apps eligible for promotion; it stays 0 until updateCount runs.
     */
    private static int appCount;
    public static ArrayList<InfApp> apps;
    /**
     * Rotating position into apps; pickNextApp wraps it back to 0 at appCount.
     */
    public static int currentIndex = 0;
    Context context;
    AdViewHolder viewHolder;

    public static InfApp displayedApp;
    private ExecutorService executor;
    public IntentFilter intentFilter = new IntentFilter("ACTION_ENGINESDK");
    public boolean isLoaded = false;
    private ImageLoader imageLoader;
    private ConfigLoader configLoader;

    /**
     * Last app that pickNextApp found not installed. A later pass that finds none leaves the
     * earlier pick in place.
     */
    public static InfApp nextApp;
    private BroadcastReceiver receiver = new EngineReceiver(this);
    ImageView imageView;
    AppListAdapter adapter;
    ListView listView;

    /**
     * When true, the next pickNextApp starts from a random index; init and destroy2 set it back to
     * true.
     */
    public static boolean needRandomIndex = true;

    /**
     * Binds to the Looper of the constructing thread, where splash and exit-dialog tasks run.
     */
    private Handler handler = new Handler();
    AdCallback listener;

    private Runnable loadTask = new ConfigLoadTask(this);

    public InterstitialManager(Context context) {
        init(context);
    }

    private void showList() {
        imageView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new AppListAdapter(context, apps);
            listView.setAdapter(adapter);
        }
        if (listView != null) {
            // Scrolls the list to the rotation position, so it lines up with the last pick.
            listView.setSelection(currentIndex);
        }
    }

    /**
     * Uses disk caching only. It marks the exit ad as shown, so the next loadCurrentApp makes a
     * fresh pick instead of reusing the stored app.
     */
    private void showImage(String imageUrl) {
        imageView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(false).build();
        imageLoader.displayImage(imageUrl, imageView, options,
                imageLoadListener);
        AdPrefs.setExitShown(context, true);
    }

    /**
     * For example, a promote count of 10 with 4 apps gives 4, and with 25 apps gives 10. A null
     * list leaves appCount unchanged.
     */
    public static void updateCount(Context context) {
        if (apps != null) {
            appCount = Math.min(ConfigPrefs.getCountPromote(context),
                    apps.size());
        }
    }

    /**
     * When appCount is 0, nextInt(0) throws and the catch leaves nextApp and currentIndex
     * unchanged. Each pass checks apps[currentIndex] first and then apps[i]. With appCount 4 and
     * currentIndex 2 the checks run 2,0,2,1,2,2,2,3, so the result is currentIndex if it is not
     * installed, otherwise the lowest uninstalled index.
     */
    public static void pickNextApp(Context context) {
        try {
            Random rand = new Random();
            if (apps != null) {
                if (needRandomIndex) {
                    int nextImageIndex = rand.nextInt(appCount);
                    if (nextImageIndex < 0) {
                        nextImageIndex = 0;
                    } else if (nextImageIndex >= appCount) {
                        nextImageIndex = appCount - 1;
                    }
                    needRandomIndex = false;
                    currentIndex = nextImageIndex;
                }
                for (int i = 0; i < appCount; i++) {
                    InfApp app = apps.get(currentIndex);
                    if (!AdUtils.isInstalled(context, app.packageName)) {
                        nextApp = app;
                        break;
                    }
                    app = apps.get(i);
                    if (!AdUtils.isInstalled(context, app.packageName)) {
                        nextApp = app;
                        break;
                    }
                }

                // Advances whether or not an app was found. For example, with appCount 3 the index
                // goes from 2 back to 0.
                currentIndex++;
                if (currentIndex >= appCount) {
                    currentIndex = 0;
                }
            }
        } catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * The cast needs an Activity; any other Context is caught and nothing starts.
     */
    public static void startListActivity(Context context, ArrayList apps) {
		if (context == null)
			return;
		try {
			Intent intent = new Intent(context, ListApp2DActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("data", apps);
			intent.putExtra("data_engine", bundle);
			Activity activity = (Activity) context;
			activity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Returns true when app data was written to AdPrefs. If both the exit-shown and shown flags
     * are set, nextApp is staged and both flags are cleared. When nextApp has no image, up to 5
     * random picks look for an uninstalled app with an image. A null nextApp there throws into the
     * catch, and false is returned.
     */
    public static boolean showInterstitial(Context context) {
        boolean isShowInterstitial = false;
        try {
            if (apps != null) {
                boolean isToShowExit = AdPrefs.isExitShown(context)
                        && AdPrefs.isShown(context);
                Random rand = new Random();

                if (isToShowExit) {
                    isToShowExit = false;
                    if (nextApp.imageUrl != null) {
                        AdPrefs.setTitle(context, nextApp.title);
                        AdPrefs.setIcon(context, nextApp.iconUrl);
                        AdPrefs.setLink(context, nextApp.packageName);
                        AdPrefs.setImageUrl(context, nextApp.imageUrl);
                        AdPrefs.setShown(context, false);
                        AdPrefs.setExitShown(context, false);
                        isShowInterstitial = true;
						Logger.log("MyInteristital",
								"write data to  show................");
						isToShowExit = true;
                    } else {
                        for (int i = 0; i < 5; i++) {
                            int nextImageIndex = rand.nextInt(appCount);
							InfApp app = apps.get(nextImageIndex);
							if (TextUtils.isEmpty(app.imageUrl)
									|| AdUtils.isInstalled(context,
											app.packageName))
								continue;
							AdPrefs.setIcon(context, app.iconUrl);
							AdPrefs.setTitle(context, app.title);
							AdPrefs.setLink(context, app.packageName);
							AdPrefs.setImageUrl(context, app.imageUrl);
							isToShowExit = true;
							isShowInterstitial = true;
							Logger.log("MyInteristital",
									"write data to  show----................");
							break;
						}
					}
				}
				// Runs when the branch above did not stage an app. The iterator only caps the
				// attempts at apps.size(), and each index is random below appCount, so an eligible
				// app may never be drawn.
				if (!isToShowExit) {
                    Iterator it = apps.iterator();
                    while (it.hasNext()){
                        it.next();
                        int nextImageIndex = rand.nextInt(appCount);
                        InfApp app = null;
                        try {
                            app = apps.get(nextImageIndex);
                        } catch (Exception ex) {
							ex.printStackTrace();
						}
                        if (app != null
                                && !TextUtils.isEmpty(app.imageUrl)
                                && !AdUtils
                                        .isInstalled(context,
                                                app.packageName)) {

                            AdPrefs.setIcon(context, app.iconUrl);
                            AdPrefs.setTitle(context, app.title);
                            AdPrefs.setLink(context, app.packageName);
                            AdPrefs.setImageUrl(context, app.imageUrl);
							isShowInterstitial = true;
							Logger.log("MyInteristital",
									"write data to  show++++................");
							break;
						}
                    }

                }
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        return isShowInterstitial;
    }

    /**
     * Re-arms the random start and zeroes appCount, while apps keeps any earlier list until the
     * queued task replaces it.
     */
    final void init(Context context) {
        try {
			needRandomIndex = true;
			this.context = context;
			appCount = 0;
			AdUtils.reset();
			AdUtils.init(context);
			imageLoader = ImageLoader.getInstance();
			// A new executor is created when none exists or the old one was shut down.
			if (executor == null || executor.isShutdown()) {
				executor = Executors.newSingleThreadExecutor();
			}
			AdUtils.packageName = context.getPackageName();
			configLoader = new ConfigLoader(context);
			configLoader.start(100L);
			register();
			context.startService(new Intent(context, ServiceEngenie.class));
			// Comes after context and the executor are set, because the task reads owner.context
			// and sets isLoaded on this instance.
			runLoadTask();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    public static void killApp() {
        // Ends the whole process at once, with no activity lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * While the exit flag is clear, the app staged in AdPrefs is rebuilt with only package and
     * image. Once the flag is set, a fresh pick replaces it.
     */
    private void loadCurrentApp(Context context) {
        InfApp app;
		if (!AdPrefs.isExitShown(context)) {
			app = new InfApp();
			app.packageName = AdPrefs.getLink(context);
			app.imageUrl = AdPrefs.getImageUrl(context);
		} else {
			pickNextApp(context);
			app = nextApp;
		}
		displayedApp = app;
    }

    private void runLoadTask() {
		if (executor != null || !executor.isShutdown()) {
			executor.submit(loadTask);
		}
    }

    /**
     * With no image URL the list is shown; otherwise a coin flip chooses between the image and the
     * list.
     */
    final void showNextAd() {
        String imageLink = null;
        String imageUrl = null;
        try {
            loadCurrentApp(context);
            if (displayedApp != null) {
				imageLink = displayedApp.packageName;
				imageUrl = displayedApp.imageUrl;
			}

			if (TextUtils.isEmpty(imageUrl)) {
				showList();
			} else {
				Random rand = new Random();
				boolean showImage = rand.nextBoolean();
				if (showImage) {
					showImage(imageUrl);
				} else {
					showList();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Falls back to this app's own store page when no next app exists, and does nothing offline.
     */
    final void openAd() {
        if (DeviceUtils.isNetworkAvailable(context)) {
            if (nextApp != null) {
                AdUtils.openStore(context, nextApp.packageName);
            } else {
                AdUtils.openStore(context, AdUtils.packageName);
            }
        }
    }

    private ImageLoadingListener imageLoadListener = new ImageLoadListener(this);

    /**
     * AdConfig.checkAndLoadConfig runs first; the splash task then runs on the constructing thread
     * after timeout milliseconds.
     */
    public void showSplashDelayed(final Context context, final long timeout) {
        AdConfig.checkAndLoadConfig(context, null);
        if (this.handler != null) {
            this.handler.postDelayed(new SplashDelayedTask(this,context), timeout);
        }

    }
	
	private void postExitDialog()
	{
		// Posting defers the dialog until the handler's thread processes the message.
		handler.post(new ExitDialogTask(this));
	}

    View.OnClickListener openAdClickListener = new OpenAdClickListener(this);
    View.OnClickListener showListClickListener = new ShowListClickListener(this);
    View.OnClickListener exitClickListener = new ExitClickListener(this);
    private View.OnClickListener reloadClickListener = new ReloadClickListener(this);


    View.OnClickListener dismissClickListener = new DismissClickListener(this);

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    public void closeActivity() {
        Activity activity = (Activity) context;
        activity.finish();
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void showExitDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Exit Application");
			builder.setMessage("Are you exit ?");
			builder.setNegativeButton(android.R.string.no,
					new ExitNoListener(this));
			builder.setPositiveButton(android.R.string.yes,
					new ExitYesListener(this));
			builder.show();
		} catch (Exception e) {
			// If building or showing the dialog fails, the process is killed instead.
			killApp();
		}
    }

    public void showFirstAd() {
		this.postExitDialog();
	}

    /**
     * The receiver is unregistered first; if that throws because it was never registered, the
     * catch skips all later cleanup.
     */
    public void destroy2() {
        try {
			unregister();
			if (this.handler != null) {
				this.handler.removeCallbacksAndMessages(null);
			}
			if (executor != null) {
				// Interrupts a running ConfigLoadTask and drops any queued one.
				executor.shutdownNow();
			}
			if (apps != null) {
				apps.clear();
			}
			apps = null;
			nextApp = null;
			currentIndex = 0;
			needRandomIndex = true;
			appCount = 0;
			// Destroys the process-wide ImageLoader singleton, which affects any other user of it.
			ImageLoader.getInstance().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	public void register() {
		// The receiver is bound to the stored context, so unregister must run against the same
		// one.
		context.registerReceiver(this.receiver, this.intentFilter);
	}

	public void unregister() {
		context.unregisterReceiver(this.receiver);
	}
}
