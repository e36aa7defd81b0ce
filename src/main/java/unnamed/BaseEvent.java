package unnamed;

/**
 * A stat event with its type and name. finish() locks the fields before dispatch, and a sent event
 * is not dispatched again.
 */
public abstract class BaseEvent<T> extends EventParams {
    public int type;
    public String name;
    public boolean sent;

    public BaseEvent(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Enabled until sent; finish() alone does not change this.
     */
    public boolean isEnabled() {
        return !sent;
    }

    @SuppressWarnings("unchecked")
    public T putParam(String key, Object value) {
        put(key, value);
        return (T) this;
    }

    public void finish() {
        locked = true;
    }
}
