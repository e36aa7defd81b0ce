/*
 * Three load modes, each holding a fixed int code from 0 to 2.
 */
package app.stats;

public enum LoadMode
{
    common(0),
    now(1),
    lazy(2);

    public int value;

    LoadMode(int value) {
        this.value = value;
    }
}
