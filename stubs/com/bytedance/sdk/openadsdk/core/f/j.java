// Stand-in for the bytedance ad SDK's ad model (ad SDK, not rebuilt).
package com.bytedance.sdk.openadsdk.core.f;

public class j {
}
