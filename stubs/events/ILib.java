// Stand-in for Chromium's org.chromium.base.ThreadUtils.ThreadChecker.
package events;

public class ILib {
}
