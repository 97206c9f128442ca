// Stand-in for an androidx.lifecycle observer under its shrunk name (merged; the updater keeps one and never uses it).
package androidx.lifecycle;

public class t_2 {
    public t_2(int kind, Object owner) {
    }
}
