package unnamed;

/**
 * App settings kept on the stat config. No field is collected yet.
 */
public class AppSettings {
}
