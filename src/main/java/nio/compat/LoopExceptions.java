/*
 * Builds a FileSystemLoopException for the given file, returning it rather than throwing it.
 */
package nio.compat;

import java.nio.file.FileSystemLoopException;

public final class LoopExceptions {

  public static FileSystemLoopException newInstance(String file) {
    return new FileSystemLoopException(file);
  }
}
