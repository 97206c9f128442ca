// Stand-in for an AsyncTask-like library task (its finish step).
package f5;

public class c_2 {
    public java.util.concurrent.atomic.AtomicBoolean c;

    public int b;

    public void e(Object p0) {
    }
}
