/*
 * Holds one static method that takes no arguments and does nothing.
 */
package nio.compat;

/** No-op. */
public final class FileOpsNoOp {
  public static void doNothing() {}
}
