package unnamed;

/**
 * Leaving before the reward: the page stops and the activity finishes.
 */
public class CloseDialogListener {
    public RewardVideoPage page;

    public CloseDialogListener(RewardVideoPage page) {
        this.page = page;
    }

    public void onConfirm() {
        // The views are hidden first, then the activity finishes.
        page.hideAllViews();
        page.activity.finish();
    }
}
