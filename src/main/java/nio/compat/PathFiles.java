/*
 * Exposes PathFilesBase.listEntries under this class. All four arguments pass through unchanged,
 * and any IOException reaches the caller.
 */
package nio.compat;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

public final class PathFiles extends PathFilesBase {
  /** Delegates to the base implementation. */
  public static List listEntries(Path self, String glob, int mask, Object marker) throws IOException {
    return PathFilesBase.listEntries(self, glob, mask, marker);
  }
}
