package ad.ui.endcard;

import android.view.View;

/**
 * An end card: its root view, the data it shows and its release.
 */
public interface AdView<V extends View, D> {
    void release();

    V getParentView();

    /**
     * Fills the card from one data object of type D.
     */
    void bind(D data);
}
