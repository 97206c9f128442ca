// Stand-in for Kotlin's kotlin.jvm.internal.FunctionReferenceImpl under its shrunk name.
package o3;

import lang.FunctionReference;

/** i is the bound receiver. */
public class d_2 extends FunctionReference {
    public final Object i;

    public d_2(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature);
        this.i = receiver;
    }

    public d_2(Class owner, String name, String signature) {
        super(owner, name, signature);
        this.i = null;
    }
}
