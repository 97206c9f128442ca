// Stand-in for Guava's com.google.common.collect.ImmutableList.Builder (as a raw type).
package collect;

public class ImmutableListBuilder {
    public void addAll(java.util.List p0) {
    }

    public ImmutableItemList build() {
        return null;
    }
}
