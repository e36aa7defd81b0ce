package unnamed;

import static com.support.ads.StringDecoder.decode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.enum2.Style;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdLoader implements Cancellable, Runnable {

  static final AtomicBoolean sdkInitialized = new AtomicBoolean(false);
  static ImpressionData impressionData;

  Handler handler;
  AdContext context;
  AdEventListener listener;
  AdTracker session;
  AdConfig config;
  AdSpec spec;
  LifecycleListener lifecycleListener;

  volatile boolean timedOut = false;

  long timeoutMs;
  long startTime;
  String adUnitId;
  int loadStage;
  Style style;

  private void reportShow() {
    long showTime = session.getShowTime();
    EventReporter event
            = EventReporter.createShow(context,
            style,
            adUnitId,
            sessionAdObject(),
            showTime,
            getVersion(),
            getPlacement(),
            getExtraInfo(),
            getRequestId()
    );

    event.send();
  }

  private void notifyClosed() {
    AdEventListener listener = this.listener;
    if (listener != null) {
      listener.onClosed(session);
    }
  }

  private void notifyShown() {
    AdEventListener listener = this.listener;
    if (listener != null) {
      listener.onShown(session);
    }
  }

  private void scheduleTimeout() {
    timeoutMs = resolveTimeout();
    if (timeoutMs > 0) {
      log(decode("") + timeoutMs);
      timedOut = false;
      startTime = System.currentTimeMillis();
      handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(this, timeoutMs);
    } else {
      log(decode(""));
    }
    runInBackground(
            this::init
    );
  }

  private void notifyLoaded() {
    AdEventListener listener = this.listener;
    if (listener != null) {
      listener.onLoaded(session);
    }
  }

  private void notifyLifecycleEnd() {
    LifecycleListener lifecycleListener = this.lifecycleListener;
    if (lifecycleListener != null) {
      lifecycleListener.onDone(this);
    }
  }

  private void reportStart() {
    long startTime = session.getStartTime();
    EventReporter event
            = EventReporter.create(context,
            style,
            adUnitId,
            sessionAdObject(),
            startTime,
            getVersion(),
            getPlacement(),
            getExtraInfo(),
            getRequestId(),
            getCreative()
    );
    event.send();
  }

  private void reportRequest() {
    EventReporter.create(context, style, adUnitId).send();
  }

  private void notifyReady() {
    AdEventListener listener = this.listener;
    if (listener != null) {
      listener.onFinished(session);
    }
  }

  private long elapsedSinceStart() {
    if (startTime != 0) {
      return System.currentTimeMillis() - startTime;
    }
    return 0;
  }

  private void reportSessionEnd() {
    long sessionTime = session.getSessionTime();
    EventReporter.createSessionEnd(context,
            style,
            adUnitId,
            sessionAdObject(),
            sessionTime,
            getVersion(),
            getPlacement(),
            getExtraInfo(),
            getRequestId()
    ).send();
  }

  private Object sessionAdObject() {
    if (session != null && session.getAd() != null) {
      return session.getAd().getAdObject();
    }
    return null;
  }

  void stop() {
    log(decode(""));
    reportStart();
    notifyClosed();
  }

  void onFinish() {
    log(decode(""));
    reportShow();
    notifyShown();
  }

  protected boolean isValid() {
    return !TextUtils.isEmpty(adUnitId) && adUnitId.length() > 3;
  }

  public Activity getActivity() {
    if (context.getActivity() != null) {
      return context.getActivity();
    } else if (context.getContext() instanceof Activity) {
      return (Activity) context.getContext();
    } else {
      return null;
    }
  }

  protected AdSettings getSettings() {
    AdSettings adSettings = context.getSettings();
    if (adSettings != null) {
      return adSettings;
    } else {
      return new AdSettings();
    }
  }

  void init() {
    session = new AdTracker(this);
    log(decode(""));
    reportRequest();
    doLoad();
  }

  public void load() {
    adUnitId = resolveAdUnitId();
    log(decode(""));

    if (!checkPreconditions()) {
      notifyLifecycleEnd();
      if (listener != null) {
        listener.onLoaded(null);
      }
      return;
    }

    if (!hasAdUnitId()) {
      notifyLifecycleEnd();
      if (listener != null) {
        listener.onLoaded(null);
      }
      return;
    }

    runInit(
            () -> {
              scheduleTimeout();
            }
    );
  }

  protected boolean hasAdUnitId() {
    if (TextUtils.isEmpty(adUnitId)) {
      log(decode(""));
      return false;
    }
    return true;
  }

  protected void onError(String error) {
    com.android.milliam.utils.LogUtils.log(decode(""), decode("") + error);
    EventReporter event = EventReporter.create(context,
            style,
            adUnitId,
            null,
            elapsedSinceStart(),
            error,
            getVersion(),
            getPlacement()
    );
    event.send();
    if (session != null) {
      session.markError();
    }
    if (listener != null) {
      listener.onError(session, ErrorMapper.fromMessage(error));
    }
  }

  void handleResponse(AdRequest req) {
    AdLog.i(decode("") + getStyle().getName() + decode("") + spec.getDescription());

    notifyLifecycleEnd();
    reportLoadTime();

    session.setResult(spec, req, config.getOptions());
    if (!timedOut) {
      cancelTimeout();
    } else {
      log(decode(""));
      return;
    }

    try {
      log(decode("") + session.getInfo());
      notifyLoaded();
    } catch (Exception e) {
      e.printStackTrace();
      onFailure(e.getMessage());
    }
  }

  public Context getAppContext() {
    Context appContext = context.getContext();
    if (appContext == null && context.getActivity() != null) {
      appContext = context.getActivity();
    }
    return appContext;
  }

  void onFailure(String error) {
    AdLog.d(decode("") + getStyle().getName());

    notifyLifecycleEnd();
    log(decode("") + error);
    reportFailureEvent(error);
    cancelTimeout();

    if (timedOut) {
      return;
    }

    AdEventListener listener = this.listener;
    if (listener != null) {

      listener.onLoaded(null);
    }
  }

  public AdContext getContext() {
    return context;
  }

  void handleError(AdError err) {
    log(decode(""));
    reportFill();
    notifyError(err);
  }

  protected long resolveTimeout() {
    long contextTimeout = this.context.getTimeout();
    if (contextTimeout > 0) {
      return contextTimeout;
    } else {
      return getSettings().getTimeout(style);
    }
  }

  protected String getRequestId() {
    return "";
  }

  public void reportEnd() {
    long endTime = session.getStartTime();
    EventReporter.create(context,
            style,
            adUnitId,
            sessionAdObject(),
            endTime,
            getVersion(),
            getPlacement(),
            getExtraInfo(),
            getRequestId()
    ).send();
  }

  private void reportFill() {
    long fill = session.getFillTime();
    EventReporter.create(context,
            style,
            adUnitId,
            fill,
            getVersion(),
            getPlacement(),
            getExtraInfo(),
            getRequestId()
    ).send();
  }

  public AdLoader setListener(AdEventListener listener) {
    this.listener = listener;
    return this;
  }

  private void notifyError(AdError err) {
    AdEventListener listener = this.listener;
    if (listener != null) {
      listener.onError(session, err);
    }
  }

  private void reportLoadTime() {
    long time = elapsedSinceStart();
    EventReporter.create(context, style, adUnitId, sessionAdObject(), time, getVersion(),
            getPlacement()).send();
  }

  public Style getStyle() {
    return style;
  }

  private void cancelTimeout() {
    Handler handler = this.handler;
    if (handler != null) {
      handler.removeCallbacks(this);
    }
  }

  void finish() {
    log(decode(""));
    reportSessionEnd();
    notifyReady();
    try {
      if (session != null) {
        session.release();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected String resolveAdUnitId() {
    return spec.getAdUnitId();
  }

  protected void onLoad() {
  }

  void onTimeout() {
    AdLog.d(decode("") + getStyle().getName());
    notifyLifecycleEnd();
    timedOut = true;
    log(decode("") + timeoutMs);
    AdEventListener listener = this.listener;
    if (listener != null) {
      listener.onLoaded(null);
    }
    EventReporter.create(context, adUnitId, style, timeoutMs).send();
  }

  @Override
  public void run() {
    onTimeout();
  }

  protected abstract void doLoad();

  protected void reportFailureEvent(String error) {
    EventReporter.create(context, style, adUnitId, null, elapsedSinceStart(), error).send();
  }

  protected boolean checkPreconditions() {
    return true;
  }

  protected String getCreative() {
    return "";
  }

  protected String getVersion() {
    return "";
  }

  protected String getPlacement() {
    return "";
  }

  protected String getExtraInfo() {
    return "";
  }

  @Override
  public void cancel() {
    AdDispatcher.cancel(this);
  }

  public AdLoader setContext(AdContext ctx) {
    this.context = ctx;
    return this;
  }

  public AdLoader setLifecycleListener(LifecycleListener lifecycleListener) {
    this.lifecycleListener = lifecycleListener;
    return this;
  }

  public AdLoader setSpec(AdSpec spec) {
    this.spec = spec;
    loadStage = spec.getStage();
    style = spec.getStyle();
    return this;
  }

  public AdLoader setConfig(AdConfig config) {
    this.config = config;
    return this;
  }

  @SuppressLint("DefaultLocale")
  protected void log(String message) {
    AdLog.d(
            String.format(
                    decode(""),

                    context == null ? 0 : context.getLoadId(),
                    context.getTag(),
                    context.getLabel(),

                    loadStage,
                    style.getName(),
                    this.adUnitId,
                    message
            )
    );
  }

  static void runInBackground(Runnable r) {
    ThreadUtil.execute(r);
  }

  public void attach() {
  }

  /**
   * The network's one-time hook-up with the first activity (the callers guard it with sdkInitialized).
   */
  protected void initSdk(Activity activity) {
    IronSource.init(activity, context.getAppKey());
  }

  static void setImpressionData(ImpressionData data) {
    impressionData = data;
  }

  protected void runInit(Runnable r) {
    onLoad();
    if (r != null) {
      r.run();
    }
  }
}
