/*
 * Fetches URLs over HTTP with 10-second connect and read timeouts and retry on connection failure.
 * download() completes its task with the response only on success and turns any other status into
 * an SdkIoException carrying the message and body. downloadToFile() chains three steps: evict
 * pooled connections, download, then stream the body into a new temporary file, which becomes the
 * task result.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import http.HttpBody;
import http.HttpCall;
import http.HttpCallback;
import http.HttpClient;
import http.HttpResponse;
import http.RequestSource;
import app.util.objects.ObjectUtils;
import tasks.AsyncTask;
import tasks.TaskCompleter;

/**
 * Downloads files over HTTP, either as a raw response or into a temporary file.
 */
public class RemoteFileDownloader {
    // Timeout in SECONDS
    public static final long TIMEOUT_SECONDS = 10;

    @NonNull
    public static final Logger LOG = Logger.create("FileDownloader");

    @NonNull
    public final HttpClient client;

    public RemoteFileDownloader() {
        this.client = new HttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    @NonNull
    public AsyncTask<HttpResponse> download(@NonNull String url) {
        TaskCompleter<HttpResponse> completer = new TaskCompleter<>();
        LOG.debug("Download from %s", url);
        RequestSource request = new RequestSource.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new HttpCallback() {
            @Override
            public void onFailure(@NonNull HttpCall call, @NonNull IOException e) {
                completer.setError(e);
            }

            @Override
            public void onResponse(@NonNull HttpCall call, @NonNull HttpResponse response) {
                // An unsuccessful response becomes an error, and its body is read only for the
                // error text. Placeholders are used when the body is absent or unreadable, so the
                // caller gets a failed task rather than the response.
                if (response.isSuccessful()) {
                    completer.setResult(response);
                } else {
                    String body;
                    try {
                        HttpBody responseBody = response.body();
                        body = responseBody != null ? responseBody.string() : "<no body>";
                    } catch (IOException e) {
                        getLogger().warn(e, "Failed to read body from an unsuccessful response");
                        body = "<body not available>";
                    }
                    completer.setError(new SdkIoException(response.message() + ": " + body));
                }
            }
        });
        // The task is returned at once and is completed later from one of the two callbacks.
        return completer.getTask();
    }

    @NonNull
    public AsyncTask<File> downloadToFile(@NonNull String url) {
        // Idle pooled connections are evicted before the download starts. startDownload ignores
        // the cleanup task's result.
        return cleanupTask()
                .continueWithTask(task -> startDownload(url, task))
                .continueWith(this::saveResponseToFile); // return file
    }

    public final File saveResponseToFile(@NonNull AsyncTask<HttpResponse> task) throws Exception {
        // A failed download is rethrown, so the continuation task fails with the same error.
        if (task.isFaulted()) {
            throw task.getError();
        }
        HttpResponse response = ObjectUtils.requireNonNull(task.getResult());
        // Closing the body's stream releases the connection.
        try (InputStream inputStream = response.body().byteStream()) {
            // create new temporary file

            File file = File.createTempFile("remote", "file");
            return copyStreamToFile(file, inputStream);
        }
    }

    public final AsyncTask<HttpResponse> startDownload(String url, AsyncTask<Void> task) throws Exception {
        return download(url);
    }

    public final Void releaseConnections() throws Exception {
        client.connectionPool().evictAll();
        return null;
    }

    @NonNull
    public final AsyncTask<Void> cleanupTask() {
        return AsyncTask.call(this::releaseConnections);
    }

    @NonNull
    public final File copyStreamToFile(@NonNull File targetFile, @NonNull InputStream inputStream) throws IOException {

        try (FileOutputStream targetOutputStream = new FileOutputStream(targetFile)) {
            int count;
            // The buffer holds 10240 bytes (8192 + 2048). The loop stops when read returns -1 at
            // end of stream, or 0, and each pass writes exactly count bytes.
            byte[] buffer = new byte[8192 + 2048];
            while ((count = inputStream.read(buffer)) > 0) {
                String str = new String(buffer, 0, count, Charset.defaultCharset());
                targetOutputStream.write(buffer, 0, count);
            }
        }
        return targetFile;
    }

    @NonNull
    public static Logger getLogger() {
        return LOG;
    }
}
