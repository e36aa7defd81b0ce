package unnamed;

/**
 * An AdRequest typed by its params; it adds nothing of its own.
 */
public class AdRequestBuilder extends AdRequest<AdRequestParams> {

    public AdRequestBuilder(AdRequestParams params) {
        super(params);
    }
}
