/*
 * Declares a final subclass of BaseState that adds no members.
 */
package app.core.util;

public final class PlaceholderState extends BaseState {
}
