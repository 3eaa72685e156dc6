/*
 * Extracts the "files" object from the JSON body of a CallbackData and converts it to
 * FileConfig.Files. Each of these cases returns an empty FileConfig.Files instead: a null source,
 * a missing "files" key, or any Throwable during parsing or conversion.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class FileConfigLoader {

    @Nullable
    public final CallbackData source;
    public final y.e_2 converter = new y.e_2();

    public FileConfigLoader(@Nullable CallbackData source) {
        this.source = source;
    }

    @NonNull
    public FileConfig.Files loadFiles() {
        try {
            if (source == null) {
                return new FileConfig.Files();
            }
            JSONObject result = new JSONObject(source.getBody());
            final JSONObject files = result.optJSONObject("files");
            if (files == null) {
                return new FileConfig.Files();
            }
            // The nested object is turned back into text so that converter.o can map it.
            return converter.o(files.toString(), FileConfig.Files.class);
        } catch (Throwable e) {
            return new FileConfig.Files();
        }
    }

}
