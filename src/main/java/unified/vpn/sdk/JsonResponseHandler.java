/*
 * Turns a raw network callback into a typed result for a delegate handler. The body is parsed
 * twice: first as BaseResponse to read its result code, then as responseType. It succeeds only if
 * the result code is accepted and the weight is 200. Any other outcome, including a parse
 * exception, becomes a BaseSession error sent through onFailure. Every outcome updates reporter
 * and reports to the cache callback before the delegate is called.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JsonResponseHandler<T> implements ResponseHandler<CallbackData> {

    @NonNull
    public static final Logger logger = Logger.create("NetworkCallback");
    // Result values accepted as success when the strict check is on
    @NonNull
    public static final Set<String> successCodes = new HashSet<>(Arrays.asList("OK", "UNLIMITED"));

    public final Deserializer deserializer;
    public final ResponseHandler<T> delegate;
    public final AttemptStats reporter;
    @NonNull
    public final ResultCallback<T> cache;
    public final Class<T> responseType;
    public final boolean strict;

    public JsonResponseHandler(Deserializer deserializer,
                        Class<T> responseType,
                        AttemptStats reporter,
                        @NonNull ResultCallback<T> cache,
                        ResponseHandler<T> delegate) {
        // Defaults to strict mode, so the body's result code must be in successCodes.
        this(deserializer, responseType, reporter, cache, delegate, true);
    }

    public JsonResponseHandler(Deserializer deserializer,
                        Class<T> responseType,
                        AttemptStats reporter,
                        @NonNull ResultCallback<T> cache,
                        ResponseHandler<T> delegate,
                        boolean strict) {
        this.deserializer = deserializer;
        this.reporter = reporter;
        this.cache = cache;
        this.delegate = delegate;
        this.responseType = responseType;
        this.strict = strict;
    }

    @Override
    public void onFailure(BaseSession error) {
        logger.error(error);
        cache.onResult(reporter, null);
        reporter.setStatusCode(error.getCode());
        reporter.recordError(error);
        delegate.onFailure(error);
    }

    @Override
    public void onResponse(ApiRequest req, CallbackData data) {
        String json = data.getBody();
        reporter.setStatusCode(data.weight());
        reporter.setApiId(data.getApiId());
        try {
            BaseResponse base = deserializer.deserialize(json, BaseResponse.class);
            // Example: in strict mode, result "OK" with weight 200 succeeds, while "ERROR" with
            // 200 or "OK" with 404 goes to the failure path; with strict off, only the weight
            // decides.
            if (!strict || successCodes.contains(base.getResult())) {
                if (data.weight() == 200) {
                    T response = deserializer.deserialize(json, responseType);
                    cache.onResult(reporter, response);
                    delegate.onResponse(req, response);
                    return;
                }
            }
            cache.onResult(reporter, null);
            // Builds the error from the parsed BaseResponse, so its result and the weight reach
            // onFailure, which records them and informs the delegate.
            onFailure(BaseSession.fromResponse(req, data.weight(), base));
        } catch (Exception e) {
            logger.error(e);
            cache.onResult(reporter, null);
            onFailure(BaseSession.fromException(req, e, data.weight(), json));
        }
    }
}
