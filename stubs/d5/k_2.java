// Stand-in for a Chromium child-process callback that takes a d5.j_2 (TaskDispatcher kind 6).
package d5;

public class k_2 {
    public void b(j_2 argument) {
    }
}
