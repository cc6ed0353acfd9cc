/*
 * A Parcelable app record with a package name, title, icon URL and image URL. parseApps builds
 * these records, and they travel in a bundle to the app list screen.
 */
package com.ad.libad;

import android.os.Parcel;
import android.os.Parcelable;

public class InfApp implements Parcelable {
	public String packageName;
	public String title;
	public String iconUrl;
	public String imageUrl;

	public static final Parcelable.Creator<InfApp> CREATOR = new InfAppCreator();

	public InfApp() {
	}

	/**
	 * Fields are read in the same order writeToParcel writes them; changing one order without the
	 * other mixes up the fields.
	 */
	InfApp(Parcel in) {
		packageName = in.readString();
		title = in.readString();
		iconUrl = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 because the record holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(title);
		dest.writeString(iconUrl);
		dest.writeString(imageUrl);
	}
}
