package unnamed;

import com.android.milliam.utils.AdLog;

public class AdAvailability {
    private AdReadyChecker checker;

    public AdAvailability(AdReadyChecker checker) {
        this.checker = checker;
    }

    public boolean isAdAvailable() {
        if(checker != null) {
            return checker.isReady();
        } else {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode(""));
            return false;
        }
    }

    public void release() {

    }
}
