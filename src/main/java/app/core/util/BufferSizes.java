/*
 * Shared byte-size constants for small, medium and large buffers.
 */
package app.core.util;

public final class BufferSizes {
    
    public static final int SMALL_BUFFER = 512;
    
    public static final int MEDIUM_BUFFER = 4096;
    
    public static final int LARGE_BUFFER = 8192;
}
