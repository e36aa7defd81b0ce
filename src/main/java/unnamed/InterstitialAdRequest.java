package unnamed;

public class InterstitialAdRequest extends AdRequest<InterstitialAdHandle> {

    public InterstitialAdRequest(InterstitialAdHandle interstitialAd) {
        super(interstitialAd);
        this.listener = new InterstitialRequestListener();
    }

    @Override
    public void release() {
        if (task != null) {
            task.release();
        }
        super.release();
    }
}
