package unnamed;

/**
 * A listener kept in EventStore.callbacks.
 */
public interface EventCallback {
}
