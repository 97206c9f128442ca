// Stand-in for two library pieces merged under one name: Guava's Ascii.toLowerCase and an AppCompat action-mode helper.
package u5;

public class e_2 {
    public static String q(String p0) {
        return null;
    }

    public static void m(android.content.Context p0, android.view.ActionMode p1) {
    }
}
