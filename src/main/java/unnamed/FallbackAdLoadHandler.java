package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.f.j;

/**
 * Adds no behaviour to AdLoadHandler; only the type differs from PrimaryAdLoadHandler.
 */
public class FallbackAdLoadHandler extends AdLoadHandler {

    public FallbackAdLoadHandler(Context context, j model, String codeId) {
        super(context, model, codeId);
    }
}
