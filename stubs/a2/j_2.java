// Stand-in for MediaHandler under its obfuscated name: two plain fields (i, j), read as Media3's HttpDataSource.RequestProperties and as a renderer EventDispatcher.
package a2;

public class j_2 {
    public Object i;

    public Object j;
}
