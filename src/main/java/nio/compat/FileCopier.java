package nio.compat;

import java.nio.file.Path;

import kotlin.SinceKotlin;
import kotlin.io.path.CopyActionResult;
import org.jetbrains.annotations.NotNull;

/**
 * Defines a copy action for a single path from a source tree to a target tree.
 */
@UnstableFileApi
@SinceKotlin(version = "1.8")
public interface FileCopier {

  /**
   * Declared non-null: the outcome always comes back as a CopyActionResult.
   */
  @NotNull
  CopyActionResult copy(@NotNull Path source, @NotNull Path target, boolean overwrite);
}
