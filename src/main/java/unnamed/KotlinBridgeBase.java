package unnamed;

public class KotlinBridgeBase extends kotlin.internal.PlatformImplementations {
}
