/*
 * A WebEventListener that keeps all the no-op defaults, so it ignores every engine event.
 */
package net.telrodex.engine;

public final class EmptyWebCallbacks extends WebEventListener {
}
