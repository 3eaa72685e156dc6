/*
 * Concatenates files into a new temporary file. mergeToTempFile creates the target and calls
 * appendFile for each non-null entry in collection order. appendFile writes a newline before each
 * source's bytes.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

public final class FileMerger {

    private static final Logger LOG = LogHolder.LOG;

    public static void appendFile(@NonNull  File src, @NonNull  File dst) throws IOException {
        // Both streams are closed on every path; a failure reaches the caller, so no merge looks
        // complete when it is not.
        try (FileOutputStream out = new FileOutputStream(dst, true);
             FileInputStream in = new FileInputStream(src)) {
            // The source is copied in chunks of 10240 bytes.
            final byte[] buffer = new byte[10240];

            // The separator comes before every source, so the merged file also begins with a
            // newline.
            out.write("\n".getBytes(Charset.forName("UTF-8")));

            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            LOG.error(e);
            throw e;
        }
    }

    @NonNull
    public static File mergeToTempFile(@NonNull String name, @NonNull Collection<File> files) throws IOException {
        // The given name becomes the temp file's suffix after the "assets" prefix.
        final File result = File.createTempFile("assets", name);

        for (File ass : files) {
            // Null entries are skipped rather than failing the merge.
            if (ass != null) {
                appendFile(ass, result);
            }
        }

        return result;
    }
}
