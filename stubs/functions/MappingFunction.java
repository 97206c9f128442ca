// Stand-in for Guava's Function, under the name TrackHolder's extractor role uses; kind picks the mapping.
package functions;

public class MappingFunction {
    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }
}
