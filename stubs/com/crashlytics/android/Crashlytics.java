// Stand-in for the crash-reporting kit (crash service, not rebuilt).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
