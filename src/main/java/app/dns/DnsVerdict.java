/*
 * Lists the reasons that Blocked and Broken verdicts carry.
 */
package app.dns;

public enum DnsVerdict {
    NXDOMAIN,
    SINK_ADDRESS,
    EMPTY_ANSWER,
    TIMEOUT,
    DNS_FAILURE,
    REMEMBERED,
    PIN_RECOVERY,
}
