/*
 * Adapts the AnalyticsBridge interface onto an AppMeasurementSdk. Each call either goes straight
 * to the SDK or first passes checks and conversions in the b0F06P helper, and the call is dropped
 * when a check fails. One shared instance is built lazily by getInstance, which creates the SDK
 * from a context and a configuration bundle. For the default app it also subscribes to data
 * collection default changes and forwards each new flag to the shared instance's SDK under the
 * class lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMeasurementConnector implements AnalyticsBridge {
  @VisibleForTesting
  final AppMeasurementSdk appMeasurement;
  /**
   * Shared singleton, volatile so the unlocked first check in getInstance sees a fully assigned
   * value.
   */
  private static volatile AnalyticsBridge instance;

  AppMeasurementConnector(AppMeasurementSdk analytics) {
    Preconditions.checkNotNull(analytics);
    appMeasurement = analytics;
    new ConcurrentHashMap<>();
  }

  @KeepForSdk
  @Override
  public void logEvent(
      @NonNull String origin, @NonNull String name, @NonNull Bundle parameters) {
    // A null bundle is swapped for an empty one, so the checks and the SDK below always get a
    // non-null Bundle.
    if (parameters == null) {
      parameters = new Bundle();
    }

    // When any of the three checks returns false the call ends quietly, with no event logged and
    // no error raised.
    if (!com.google.firebase.analytics.connector.internal.b0F06P.nn(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b0F06P.nn(name, parameters)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b0F06P.b0F06P(origin, name, parameters)) {
      return;
    }

    // Called just before logging; its return value is ignored.
    com.google.firebase.analytics.connector.internal.b0F06P.nn(origin, name, parameters);
    appMeasurement.logEvent(origin, name, parameters);
  }

  @KeepForSdk
  @Override
  public void setConditionalUserProperty(
      @NonNull ConditionalUserProperty conditionalUserProperty) {
    // When this check returns false nothing is sent; otherwise the converted property reaches the
    // SDK.
    if (!com.google.firebase.analytics.connector.internal.b0F06P.b0F06P(conditionalUserProperty)) {
      return;
    }

    appMeasurement.setConditionalUserProperty(com.google.firebase.analytics.connector.internal.b0F06P.nn(conditionalUserProperty));
  }

  @KeepForSdk
  @Override
  public void clearConditionalUserProperty(
      @NonNull @Size(min = 1, max = 24) String userPropertyName, @NonNull String clearEventName, @NonNull Bundle clearEventParams) {
    // A null clear event name skips the check and is passed straight to the SDK.
    if (clearEventName != null && !com.google.firebase.analytics.connector.internal.b0F06P.nn(clearEventName, clearEventParams)) {
      return;
    }

    appMeasurement.clearConditionalUserProperty(userPropertyName, clearEventName, clearEventParams);
  }

  @KeepForSdk
  @NonNull
  @Override
  @WorkerThread
  public List<ConditionalUserProperty> getConditionalUserProperties(
      @NonNull String origin, @NonNull @Size(min = 1, max = 23) String prefix) {
    // Each bundle from the SDK is converted in the same order, and with no results an empty list
    // is returned.
    List<ConditionalUserProperty> conditionalUserProperties = new ArrayList<>();

    for (Bundle bundle : appMeasurement.getConditionalUserProperties(origin, prefix)) {
      conditionalUserProperties.add(com.google.firebase.analytics.connector.internal.b0F06P.nn(bundle));
    }

    return conditionalUserProperties;
  }

  @KeepForSdk
  @Override
  @WorkerThread
  public int getMaxUserProperties(@NonNull @Size(min = 1) String origin) {
    return appMeasurement.getMaxUserProperties(origin);
  }

  @KeepForSdk
  @NonNull
  @Override
  @WorkerThread
  public Map<String, Object> getUserProperties(boolean includeInternal) {
    // Only the flag is forwarded; both string arguments to the SDK are null.
    return appMeasurement.getUserProperties(null, null, includeInternal);
  }

  @KeepForSdk
  @NonNull
  @RequiresPermission(
      allOf = {
          "android.permission.INTERNET",
          "android.permission.ACCESS_NETWORK_STATE",
          "android.permission.WAKE_LOCK"
      })
  public static AnalyticsBridge getInstance(
      @NonNull FirebaseApp firebaseApp, @NonNull Context context,
      @NonNull EventBus subscriber) {
    // These throw a NullPointerException before any instance is built when an argument or its
    // application context is null.
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    if (instance == null) {
      // The second check runs under the class lock, so concurrent first callers create only one
      // connector.
      synchronized (AppMeasurementConnector.class) {
        if (instance == null) {
          // Stays empty for apps other than the default one, because the data collection key is
          // added only for the default app.
          Bundle configuration = new Bundle(1);
          if (firebaseApp.isDefaultApp()) {
            subscriber.subscribe(
                DataCollectionDefaultChange.class,
                Runnable::run,
                event -> {
                  boolean enabled = event.getPayload().enabled;
                  // Takes the same lock as creation, so an event delivered on another thread waits
                  // until the instance is assigned.
                  synchronized (AppMeasurementConnector.class) {
                    ((AppMeasurementConnector)
                        Preconditions.checkNotNull(instance))
                        .appMeasurement.zza(enabled);
                  }
                });
            configuration.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }
          instance = new AppMeasurementConnector(
              zzee.zzg(context, null, null, null, configuration).zzd());
        }
      }
    }
    return instance;
  }
}
