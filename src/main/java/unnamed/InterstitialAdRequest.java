package unnamed;

public class InterstitialAdRequest extends AdRequest<InterstitialAdWrapper> {

    public InterstitialAdRequest(InterstitialAdWrapper interstitialAd) {
        super(interstitialAd);
        this.listener = new InterstitialRequestListener();
    }

    @Override
    public void release() {
        if (task != null) {
            task.dispose();
        }
        super.release();
    }
}
