// Stand-in for a Media3 state holder whose updates are posted to its handler.
package c5;

public class c_2 {
    public Object g_3;

    public Object d;
}
