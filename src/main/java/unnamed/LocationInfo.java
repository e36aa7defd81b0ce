package unnamed;

/**
 * Location details kept on the stat config. No field is collected yet.
 */
public class LocationInfo {
}
