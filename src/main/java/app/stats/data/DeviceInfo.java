package app.stats.data;

/**
 * Device details kept on the stat config. No field is collected yet.
 */
public class DeviceInfo {
}
