package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.f.j;

/**
 * A load handler for one ad model and code id, as AdLoadHandlerFactory picks it.
 */
public abstract class AdLoadHandler {
    public final Context context;
    public final j model;
    public final String codeId;

    /**
     * All fields are final: a handler serves one model and one code id for its whole life.
     */
    protected AdLoadHandler(Context context, j model, String codeId) {
        this.context = context;
        this.model = model;
        this.codeId = codeId;
    }
}
