/*
 * Holds one sign-in credential as a value that never changes: a type string plus an optional
 * access token and secret. Static factories pair a token with one of the TYPE_ constants. Because
 * all three fields are final, withSecret makes a copy that adds a secret.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AuthMethod {

    @NonNull
    public static final String TYPE_ANONYMOUS = "anonymous";
    @NonNull
    public static final String TYPE_GOOGLE = "google";
    @NonNull
    public static final String TYPE_FACEBOOK = "facebook";
    @NonNull
    public static final String TYPE_TWITTER = "twitter";
    @NonNull
    public static final String TYPE_GITHUB = "github";
    @NonNull
    public static final String TYPE_FIREBASE = "firebase";
    @NonNull
    public static final String TYPE_PANGO = "pango";
    @NonNull
    public static final String TYPE_OAUTH = "oauth";

    /**
     * Any string is accepted here; the TYPE_ constants are only the values that the factories pass
     * in.
     */
    @NonNull
    public final String type;
    /**
     * This is null for anonymous() and for instances built with the one-argument constructor.
     */
    @Nullable
    public final String accessToken;
    /**
     * Only the three-argument constructor sets this, and withSecret calls that constructor; every
     * factory leaves it null.
     */
    @Nullable
    public final String secret;

    @NonNull
    public static AuthMethod anonymous() {
        return new AuthMethod(TYPE_ANONYMOUS);
    }

    /**
     * Takes the token first and the type second, the reverse of the constructor order. For
     * example, of("abc", TYPE_GOOGLE) yields type google with token abc.
     */
    @NonNull
    public static AuthMethod of(String token, String type) {
        return new AuthMethod(type, token);
    }

    @NonNull
    public static AuthMethod ofOauth(String token) {
        return new AuthMethod(TYPE_OAUTH, token);
    }

    @NonNull
    public static AuthMethod ofFacebook(String token) {
        return new AuthMethod(TYPE_FACEBOOK, token);
    }

    @NonNull
    public static AuthMethod ofFirebase(String token) {
        return new AuthMethod(TYPE_FIREBASE, token);
    }

    @NonNull
    public static AuthMethod ofGithub(String token) {
        return new AuthMethod(TYPE_GITHUB, token);
    }

    @NonNull
    public static AuthMethod ofGoogle(String token) {
        return new AuthMethod(TYPE_GOOGLE, token);
    }

    @NonNull
    public static AuthMethod ofPango(String token) {
        return new AuthMethod(TYPE_PANGO, token);
    }

    @NonNull
    public static AuthMethod ofTwitter(String token) {
        return new AuthMethod(TYPE_TWITTER, token);
    }

    @Nullable
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public String getSecret() {
        return secret;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public AuthMethod(@NonNull String type) {
        this.type = type;
        this.accessToken = null;
        this.secret = null;
    }

    public AuthMethod(@NonNull String type, @NonNull String accessToken) {
        this.type = type;
        this.accessToken = accessToken;
        this.secret = null;
    }

    public AuthMethod(@NonNull String type,
               @Nullable String accessToken,
               @NonNull String secret) {
        this.type = type;
        this.accessToken = accessToken;
        this.secret = secret;
    }

    /**
     * Returns a new instance with the same type and token, and leaves this one unchanged.
     */
    @NonNull
    public AuthMethod withSecret(@NonNull String secret) {
        return new AuthMethod(type, accessToken, secret);
    }

    /**
     * Prints the type and the token but not the secret; a null token prints as the text null.
     */
    @NonNull
    @Override
    public String toString() {
        return "AuthMethod{" +
                "type='" + type + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
