package app.stats.info;

/**
 * Lifecycle details kept on the stat config. No field is collected yet.
 */
public class LifecycleInfo {
}
