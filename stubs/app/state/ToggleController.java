// Stand-in for Kotlin's kotlin.jvm.internal.Ref.BooleanRef.
package app.state;

/** A boolean a lambda captures and may change; it starts false. */
public final class ToggleController {
    public boolean value;
}
