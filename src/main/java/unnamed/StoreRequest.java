package unnamed;

/**
 * Which record store a ReadTask or SaveTask works on, and the value it reads or writes.
 */
public class StoreRequest<T> {
    public ValueHolder<T> holder;
    public String recordName;
    /**
     * recordsName names the prefs file and recordName the key inside it, as RecordStore takes
     * them.
     */
    public String recordsName;
}
