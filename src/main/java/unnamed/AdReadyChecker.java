package unnamed;

public interface AdReadyChecker {
    /**
     * Answers for the moment it is asked; it carries no callback.
     */
    boolean isReady();
}
