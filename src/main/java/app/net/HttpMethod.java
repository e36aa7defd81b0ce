package app.net;

/**
 * Only POST sends HttpRequest's jsonBody. GET sends no body.
 */
public enum HttpMethod {
    GET,
    POST
}
