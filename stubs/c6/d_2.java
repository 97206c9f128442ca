// Stand-in for a Chromium mojo callback, under its shortened name, that takes a mojo struct.
package c6;

public interface d_2 {
    void d(m6.c_2 value);
}
