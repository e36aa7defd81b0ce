package unnamed;

import android.content.Context;

import com.android.milliam.analy.TextDecoder;
import com.android.milliam.utils.LogUtils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsInitializer {

    public static boolean isCrashlyticsAvailable() {
        try {
            Class.forName(TextDecoder.decode(""));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isFabricAvailable() {
        try {
            Class.forName(TextDecoder.decode(""));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static synchronized CrashlyticsInitializer create() {
        return new CrashlyticsInitializer();
    }

    public void init(Context context) {
        try {
            if (isFabricAvailable()) {

                Fabric.with(new Fabric.Builder(context)
                    .kits(new Crashlytics())
                    .debuggable(LogUtils.isDebug())
                    .build());
            } else {
                isCrashlyticsAvailable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
