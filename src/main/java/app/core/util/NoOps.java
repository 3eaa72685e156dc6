/*
 * Provides one static method that does nothing when called.
 */
package app.core.util;

public final class NoOps {
    
    /**
     * 空操作方法
     */
    public static void noOp() {
    }
}
