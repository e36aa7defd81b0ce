package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.f.j;

/**
 * Adds no behaviour to AdLoadHandler; only the type differs from FallbackAdLoadHandler.
 */
public class PrimaryAdLoadHandler extends AdLoadHandler {

    public PrimaryAdLoadHandler(Context context, j model, String codeId) {
        super(context, model, codeId);
    }
}
