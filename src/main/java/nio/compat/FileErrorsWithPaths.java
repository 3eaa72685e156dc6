/*
 * Builds a FileSystemException from a file, an other file and a reason, returning it rather than
 * throwing it.
 */
package nio.compat;

import java.nio.file.FileSystemException;

public final class FileErrorsWithPaths {

  public static FileSystemException newInstance(
          String file, String other, String reason) {
    return new FileSystemException(file, other, reason);
  }
}
