package unnamed;

/**
 * The parent of AdapterStub.
 */
class AdapterBase {
}
