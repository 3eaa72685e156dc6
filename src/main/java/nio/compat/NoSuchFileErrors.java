/*
 * Builds a NoSuchFileException from a file, an other file and a reason, returning it rather than
 * throwing it.
 */
package nio.compat;

import java.nio.file.NoSuchFileException;

public final class NoSuchFileErrors {

  public static NoSuchFileException newInstance(
      String file, String other, String reason) {
    return new NoSuchFileException(file, other, reason);
  }
}
