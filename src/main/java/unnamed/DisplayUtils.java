package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {
    public static float density;
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static int densityDpi;
    public static int navigationBarHeight = -1;
    public static int fullScreenHeight = -1;
    public static int fullScreenWidth = -1;
    public static Point realSize;
    public static boolean sInitialized;

    public DisplayUtils() {
    }

    // Screen diagonal in inches, truncated to one decimal place.
    public static float getScreenDiagonalInches(Context context) {
        int inches = (int)(Math.sqrt(getRealSize(context).x / Resources.getSystem().getDisplayMetrics().xdpi * (getRealSize(context).x / Resources.getSystem().getDisplayMetrics().xdpi) + getRealSize(context).y / Resources.getSystem().getDisplayMetrics().ydpi * (getRealSize(context).y / Resources.getSystem().getDisplayMetrics().ydpi)) * 10.0D);
        return (float)(inches / 10.0D);
    }

    public static Point getRealSize(Context context) {
        Point size = new Point();
        if (realSize == null) {
            realSize = new Point();
            WindowManager wm = (WindowManager)context.getSystemService("window");

            try {
                Display display = wm.getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
                Method getRealSize = Class.forName("android.view.Display").getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, realSize);
                fullScreenWidth = realSize.x;
                fullScreenHeight = realSize.y;
            } catch (Throwable t) {
                t.printStackTrace();
                if (!sInitialized) {
                    initialize();
                }

                realSize.x = fullScreenWidth;
                realSize.y = fullScreenHeight;
            }
        }

        size.x = realSize.x;
        size.y = realSize.y;
        return size;
    }

    public static synchronized void initialize() {
        Resources res = Resources.getSystem();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = res.getDimensionPixelSize(resourceId);
        }

        resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            res.getDimensionPixelSize(resourceId);
        }

        fullScreenWidth = screenWidth;
        fullScreenHeight = screenHeight + Math.max(navigationBarHeight, 0);
        sInitialized = true;
    }

    public static int getDensityDpi() {
        if (!sInitialized) {
            initialize();
        }

        return densityDpi;
    }

    public static int dpToPx(float dp) {
        if (!sInitialized) {
            initialize();
        }

        return (int)(dp * density + 0.5F);
    }
}
