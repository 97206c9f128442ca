// Stand-in for Media3's androidx.media3.extractor.text.webvtt.WebvttCssStyle.
package l2;

public class b {
    public String a;

    public String b;

    public java.util.Set c;

    public String d;

    public String e;

    public int f;

    public boolean g;

    public int h;

    public boolean i;

    public int j;

    public int k;

    public int l;

    public int m;

    public int n;

    public float o;

    public int p;

    public boolean q;
}
