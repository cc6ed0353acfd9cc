/*
 * The Parcelable CREATOR for InfApp. It rebuilds a record through InfApp's package-private Parcel
 * constructor and makes typed arrays for the framework.
 */
package com.ad.libad;

import android.os.Parcel;
import android.os.Parcelable;

class InfAppCreator implements Parcelable.Creator<InfApp> {
	@Override
	public InfApp createFromParcel(Parcel in) {
		return new InfApp(in);
	}

	@Override
	public InfApp[] newArray(int size) {
		return new InfApp[size];
	}
}
