package app.stats.info;

/**
 * Network details kept on the stat config. No field is collected yet.
 */
public class NetworkInfo {
}
