package scheduler.task.core.state;

/**
 * A scheduled task's state.
 */
public enum TaskState {
    /**
     * The only state a task can hold.
     */
    INITIAL
}
