package unnamed;

/**
 * Hears a dialog that DialogBuilder sets up.
 */
public interface DialogCallback {
}
