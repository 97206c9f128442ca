// Stand-in for MediaHandler under its obfuscated name: a plain field (j), read as a renderer EventDispatcher.
package a2;

public class j_2 {
    public Object j;
}
