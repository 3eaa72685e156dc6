/*
 * Holds a server reply's result text, error text and HTTP code, readable from JSON through Gson
 * names and passable between processes as a Parcelable. The parcel constructor reads the fields in
 * the same order writeToParcel writes them. weight hands the HTTP code to the Weighted interface.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

public class BaseResponse implements Parcelable, Weighted {

    @NonNull
    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        @NonNull
        public BaseResponse createFromParcel(@NonNull Parcel parcel) {
            return new BaseResponse(parcel);
        }

        @Override
        @NonNull
        public BaseResponse[] newArray(int i) {
            return new BaseResponse[i];
        }
    };

    @SerializedName("error")
    private final String error;

    @SerializedName("httpCode")
    private int httpCode;

    @SerializedName("result")
    private final String result;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads result, then error, then httpCode; if writeToParcel changed its order without this one
     * changing too, every field would be misread.
     */
    public BaseResponse(@NonNull Parcel parcel) {
        this.result = parcel.readString();
        this.error = parcel.readString();
        this.httpCode = parcel.readInt();
    }

    @NonNull
    public String getResult() {
        return this.result;
    }

    public void setHttpCode(int i) {
        this.httpCode = i;
    }

    @NonNull
    public String getError() {
        return this.error;
    }

    public String toString() {
        return "BaseResponse{result='" + this.result + "', error='" + this.error + "', httpCode='" + this.httpCode + "'}";
    }

    /**
     * The weight is the HTTP code itself, so a response whose code was set to 404 weighs 404.
     */
    @Override
    public int weight() {
        return this.httpCode;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.result);
        parcel.writeString(this.error);
        parcel.writeInt(this.httpCode);
    }
}
