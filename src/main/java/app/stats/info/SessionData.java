package app.stats.info;

/**
 * The current stat session, made by SessionHelper when it is built.
 */
public class SessionData {
}
