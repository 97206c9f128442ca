// Stand-in for a Media3 state-reducing function (the update applied by a simple base player's state holder).
package l0;

public interface t_2 {
    Object apply(Object p0);
}
