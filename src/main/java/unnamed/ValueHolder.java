package unnamed;

/**
 * key names the field in a package's record; value is what was read or what is to be saved.
 */
public class ValueHolder<T> {
    public String key;
    public T value;

    public ValueHolder(String key) {
        this.key = key;
    }
}
