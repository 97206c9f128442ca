// Stand-in for a Chromium child-process callback argument.
package d5;

public class j_2 {
}
