/*
 * Declares the hooks of a file tree walk. Each method registers a callback that gets the current
 * path plus either its BasicFileAttributes or an IOException, and returns a FileVisitResult that
 * decides how the walk goes on.
 */
package nio.compat;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

@UnstableFileApi
@SinceKotlin(version = "1.7")
public interface FileWalkHandlers {
    void onEnter(@NotNull Function2<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> handler);

    void onLeave(@NotNull Function2<? super Path, ? super IOException, ? extends FileVisitResult> handler);

    void onFail(@NotNull Function2<? super Path, ? super IOException, ? extends FileVisitResult> handler);

    void onVisit(@NotNull Function2<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> handler);
}
