package unified.vpn.sdk;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Class to read resource as text
 */
public class ResourceReader {

    /**
     * Reads text from android resource line by line.
     *
     * @param resources  resources
     * @param resourceId resource identifier
     * @return text of resource with line breaks removed, or empty string for identifier 0
     * @throws IOException IO exception on read resource files.
     */
    @NonNull
    public static String readResourceText(@NonNull Resources resources, @RawRes int resourceId) throws IOException {
        // 0 is never a valid Android resource id, so it returns an empty string without opening
        // anything.
        if (resourceId == 0) {
            return "";
        }
        InputStream inputStream = resources.openRawResource(resourceId);
        // No charset is given, so the platform default charset decodes the text.
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder buffer = new StringBuilder();
        // readLine drops line terminators and nothing is added back, so "a\nb" becomes "ab".
        String line = in.readLine();
        while (line != null) {
            buffer.append(line);
            line = in.readLine();
        }
        try {
            inputStream.close();
        } catch (Exception ignore) {
        }
        return buffer.toString();
    }

    @NonNull
    public final Context context;

    public ResourceReader(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Read contents of file as text
     *
     * @param file file object
     * @return file contents, or empty string on I/O error
     */
    @NonNull
    public String readFileText(@NonNull File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            // Decodes explicitly as UTF-8, unlike readResourceText, so line breaks are kept.
            String contents = new String(r.c_2.a(in), Charset.forName("UTF-8"));
            in.close();
            return contents;
        } catch (IOException e) {
            return "";
        }
    }

    @NonNull
    public String readRawResourceByName(@NonNull String resourceName) {
        try {
            // Any Throwable from looking up or reading the resource becomes an empty string.
            return r.b_2.n(context.getResources().openRawResource(ResourceIdResolver.idFor(context, resourceName, 0)));
        } catch (Throwable ignored) {
            // ignore
        }
        return "";
    }

    @NonNull
    public String readRawResourceById(@RawRes int resourceId) throws IOException {
        return readResourceText(context.getResources(), resourceId);
    }
}
