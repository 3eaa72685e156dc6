/*
 * Carries a request as three strings (url, method and body) and can pass through a Parcel as a
 * Parcelable. Instances come from the constructors, from fromRequest, or from ofUrl, which marks
 * the request with the method "cache".
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiRequest implements Parcelable {

    public static final Creator<ApiRequest> CREATOR = new Creator<ApiRequest>() {
        @Override
        public ApiRequest createFromParcel(Parcel in) {
            return new ApiRequest(in);
        }

        @Override
        public ApiRequest[] newArray(int size) {
            return new ApiRequest[size];
        }
    };
    public final String url;
    public final String method;
    public final String body;
    /**
     * Reads the fields in the same order writeToParcel writes them: url, method, body. Changing
     * one order without the other would shift values between fields.
     */
    public ApiRequest(Parcel in) {
        url = in.readString();
        method = in.readString();
        body = in.readString();
    }

    public ApiRequest(String url, String method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public static ApiRequest fromRequest(h1.G_2 requestSource, String body) {
        return new ApiRequest(requestSource.q().a0().toString(),
                requestSource.m(),
                body
        );
    }

    public static ApiRequest ofUrl(String url) {
        // Uses the literal method "cache" and an empty body rather than null.
        return new ApiRequest(url, "cache", "");
    }

    @Override
    public String toString() {
        return "ApiRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", body='" + body + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(body);
    }
}
