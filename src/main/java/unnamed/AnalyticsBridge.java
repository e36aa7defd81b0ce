package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.List;
import java.util.Map;

public interface AnalyticsBridge {

    @NonNull
    @WorkerThread
    @KeepForSdk
    List<ConditionalUserProperty> getConditionalUserProperties(@NonNull String origin, @Nullable @Size(max = 23, min = 1) String conditionalUserPropertyPrefix);

    @KeepForSdk
    void logEvent(@NonNull String origin, @NonNull String name, @Nullable Bundle params);

    @KeepForSdk
    void setConditionalUserProperty(@NonNull ConditionalUserProperty conditionalUserProperty);

    @NonNull
    @WorkerThread
    @KeepForSdk
    Map<String, Object> getUserProperties(boolean includeInternal);

    @WorkerThread
    @KeepForSdk
    int getMaxUserProperties(@NonNull @Size(min = 1) String origin);

    @KeepForSdk
    void clearConditionalUserProperty(@NonNull @Size(max = 24, min = 1) String userPropertyName, @Nullable String clearEventName, @Nullable Bundle clearEventParams);

    @KeepForSdk
    class ConditionalUserProperty {

        @Nullable
        @KeepForSdk
        public String expiredEventName;

        @Nullable
        @KeepForSdk
        public Bundle expiredEventParams;

        @Nullable
        @KeepForSdk
        public String triggerEventName;

        @Nullable
        @KeepForSdk
        public Bundle triggerEventParams;

        @KeepForSdk
        public long triggerTimeout;

        @Nullable
        @KeepForSdk
        public String timedOutEventName;

        @Nullable
        @KeepForSdk
        public Bundle timedOutEventParams;

        @NonNull
        @KeepForSdk
        public String name;

        @Nullable
        @KeepForSdk
        public Object value;

        @KeepForSdk
        public long timeToLive;

        @NonNull
        @KeepForSdk
        public String origin;

        @KeepForSdk
        public long creationTimestamp;

        @KeepForSdk
        public boolean active;

        @KeepForSdk
        public long timeoutDuration;

        @Nullable
        @KeepForSdk
        public String appId;

    }

}
