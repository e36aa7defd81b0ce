package unnamed;

/**
 * An entry of AppList.holders.
 */
public abstract class BaseEntry {
}
