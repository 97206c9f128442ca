// Stand-in for Kotlin's kotlin.jvm.internal.FunctionReferenceImpl.
package lang;

/** A callable reference such as Foo::bar: its receiver (null when unbound), owner, name and signature. */
public class FunctionReference {
    public final Object receiver;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature) {
        this.receiver = receiver;
    }

    public FunctionReference(Class owner, String name, String signature) {
        this(0, null, owner, name, signature);
    }
}
