/*
 * Builds a FileSystemException naming only the given file, returning it rather than throwing it.
 */
package nio.compat;

import java.nio.file.FileSystemException;

public final class FileErrors {

  public static FileSystemException newInstance(String file) {
    return new FileSystemException(file);
  }
}
