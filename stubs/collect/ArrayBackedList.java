// Stand-in for Guava's com.google.common.collect.RegularImmutableList.
package collect;

public class ArrayBackedList {
}
