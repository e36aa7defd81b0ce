package unnamed;

/**
 * The offline scan's state: the record store it reads and the packages it found.
 */
public class DnsSelector<T> {
    public RecordStore store;
    /**
     * Starts null; nothing here sets it.
     */
    public T pending;

    public DnsSelector(RecordStore store) {
        this.store = store;
    }
}
