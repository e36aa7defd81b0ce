/*
 * Holds the bookkeeping for one scheduled task: its PendingIntent, start and end times, tag, retry
 * count, enabled flag, error message and state. Subclasses supply the work in execute(). The
 * fields are plain values with accessors, and nothing here schedules or runs the task.
 */
package unnamed;

import scheduler.task.core.state.TaskState;

import android.app.PendingIntent;
import android.content.Context;

/**
 * android 定时任务封装类
 * 用法：继承实现 execute 方法
 *
 */
public abstract class TaskRecord {
    private PendingIntent pendingIntent;
    private long startTime = 0;
    private long endTime = 0;

    private String tag;
    /**
     * There is no setter here, so the value stays at the 0 set by the constructor.
     */
    private int retryCount = 0;

    /**
     * Tasks start disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;
    private String errorMessage = null;

    /**
     * Starts as INITIAL, and this class offers no way to change it.
     */
    private TaskState state = TaskState.INITIAL;
    protected Context context;

    public TaskRecord(Context context) {
        super();
        retryCount = 0;
        this.context = context;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract void execute();

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * After this call, getPendingIntent() returns null until a new intent is set.
     */
    public void clearPendingIntent() {
        this.pendingIntent = null;
    }

    public long getEndTime() {
        return endTime;
    }

    public TaskState getState() {
        return state;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
