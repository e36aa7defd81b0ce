package unnamed;

import android.content.Context;

import com.android.milliam.utils.ConfigReader;
import com.support.ads.StringDecoder;

import org.json.JSONObject;

public class AdSdk {

    public static AdSdk instance;

    private boolean enabled = true;
    private Context appContext;
    private AdSettings settings;

    static {
        StringDecoder.decode("");
    }

    private AdSdk(Context context) {
        this.appContext = context.getApplicationContext();
        SdkBootstrap.prepare(context);
        this.settings = AdSettings.getInstance(appContext);
        this.loadConfig();
    }

    private void loadConfig() {
        JSONObject json = readConfigJson(appContext).optJSONObject(StringDecoder.decode(""));
        if (json != null) {
            enabled = json.optInt(StringDecoder.decode("")) == 1;
        }
    }

    public static synchronized AdSdk getInstance() {
        return instance;
    }

    private static synchronized AdSdk getOrCreate(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new AdSdk(context);
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Context getAppContext() {
        return appContext;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public static AdSdk from(Context context) {
        return getOrCreate(context);
    }

    public static JSONObject readConfigJson(Context context) {
        return ConfigReader.readJsonObject(context, StringDecoder.decode(""));
    }

    public AdContext newSession() {
        return new AdContext(this);
    }

}
