package unnamed;

public class KotlinBridgeBase extends kotlin.internal.nn {
}
