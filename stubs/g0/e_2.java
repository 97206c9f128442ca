// Stand-in for a Media3 listener run once the AudioManager is known (AudioManagerCompat).
package g0;

public interface e_2 {
    void e();
}
