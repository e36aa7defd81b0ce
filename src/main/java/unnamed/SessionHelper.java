package unnamed;

import app.stats.AppConfig;
import app.stats.info.SessionData;

/**
 * Starts the stat session when it is built, so getSession() is never null.
 */
public class SessionHelper implements SessionProvider {
    public AppConfig appConfig;
    public SessionData session;

    public SessionHelper(AppConfig appConfig) {
        this.appConfig = appConfig;
        this.session = new SessionData();
        // The config holds the same object, so a change made through either is seen by both.
        appConfig.sessionData = session;
    }

    public SessionData getSession() {
        return session;
    }
}
