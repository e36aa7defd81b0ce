package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.f.j;
import com.bytedance.sdk.openadsdk.l.q;

public class AdLoadHandlerFactory {

    public static AdLoadHandler create(Context context, j model, String codeId) {
        return q.l(context) ? new PrimaryAdLoadHandler(context, model, codeId) : new FallbackAdLoadHandler(context, model, codeId);
    }
}
