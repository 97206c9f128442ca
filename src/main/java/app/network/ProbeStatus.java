/*
 * Enumerates six probe outcome categories.
 */
package app.network;

public enum ProbeStatus {
    NO_INTERNET,
    NO_SERVERS,
    CLOCK_WRONG,
    UPDATE_REQUIRED,
    PHONE_UNSUPPORTED,
    WEB
}
