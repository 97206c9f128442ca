/*
 * Status code and body of one fetch, read by the probe to parse the server status.
 */
package app.network;

public final class ProbeResponse {
    public final int statusCode;
    public final String body;
    public ProbeResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
