/*
 * Holds dialog settings in public fields, and the setters for theme and line count ignore
 * out-of-range values instead of storing them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.common.enum2.Style;

import java.util.Set;

public class DialogBuilder {
  public int themeId;
  public String title;
  public boolean fullScreen;
  public int paddingTop;
  public int paddingBottom;
  public DialogCallback listener;
  public int marginDp;
  public Context context;
  public int offsetY;
  public boolean dismissOnTouch;
  public AdSettings settings;
  public Set<Style> primaryStyles;
  public Set<Style> secondaryStyles;
  public int requestCode = -1;
  public int maxLines = 1;
  public long delayMillis;
  public Activity activity;
  public long durationMillis;

  public void setMaxLines(int maxLines) {
    if (maxLines < 1) {
      return;
    }
    // Values below 1 keep the current count (default 1), and others are capped at 3, so 5 becomes
    // 3 and 2 stays 2.
    this.maxLines = Math.min(3, maxLines);
  }

  /**
   * Zero or negative IDs are ignored, and the method returns this so calls can be chained.
   */
  public DialogBuilder setThemeId(int themeId) {
    if (themeId > 0) {
      this.themeId = themeId;
    }

    return this;
  }

  public void setDurationMillis(long durationMillis) {
    this.durationMillis = durationMillis;
  }

  public void setDelayMillis(long delayMillis) {
    this.delayMillis = delayMillis;
  }
}
