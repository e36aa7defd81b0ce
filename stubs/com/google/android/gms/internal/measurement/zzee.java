// Stand-in for the measurement SDK's process-wide holder (not served): the first call builds the one
// AppMeasurementSdk with the given configuration; later calls get the same one.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class zzee {
	private static zzee instance;
	private final AppMeasurementSdk sdk;

	private zzee(Bundle config) {
		sdk = new AppMeasurementSdk(config);
	}

	public static synchronized zzee zzg(Context context, String unused1, String unused2, String unused3, Bundle config) {
		if (instance == null) {
			instance = new zzee(config);
		}
		return instance;
	}

	public AppMeasurementSdk zzd() {
		return sdk;
	}
}
