package unified.vpn.sdk;

/**
 * UnauthorizedException is thrown when exception status code is 401.
 */
public class UnauthorizedException extends ApiException {

    /**
     * The status code is fixed at 401; callers pass only method and response.
     */
    public UnauthorizedException(ApiRequest request, String method, String response) {
        super(request, 401, method, response);
    }
}
