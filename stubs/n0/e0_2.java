// Stand-in for a Media3 holder of the HLS playlist tracker.
package n0;

public class e0_2 {
    public Object h;
}
