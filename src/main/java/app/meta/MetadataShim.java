/*
 * Declares a final subclass of ShimBase that adds no members.
 */
package app.meta;

public final class MetadataShim extends ShimBase {
}
