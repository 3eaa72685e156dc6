/*
 * A content provider whose onCreate builds every SDK service through SdkBootstrap.initSdk and then
 * creates the VpnSdk kept in a static field. Its query, insert, update, delete and getType do
 * nothing and return null or 0. The three-argument call answers two methods: "init", which returns
 * done=true, and transports:add, which appends a ProtocolSpec to the stored protocol list unless
 * its name is taken. addTransports is the sending side, passing the spec through the
 * ContentResolver and blocking until call returns.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class SdkInitProvider extends ContentProvider {
    @NonNull
    public static final Logger LOG = Logger.create("UnifiedSDKInitProvider");

    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static VpnSdk sdkComponent;

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @NonNull String arg, @Nullable String extras, @Nullable Bundle bundle) {
        return super.call(method, arg, extras, bundle);
    }

    @Override
    public boolean onCreate() {
        LOG.debug("onCreate");
        final Context context = app.util.objects.ObjectUtils.requireNonNull(getContext());

        // Must run before call is used, since the transports:add branch requires SessionPolicy
        // from the locator that initSdk fills.
        SdkBootstrap.initSdk((context));

        sdkComponent = new VpnSdk(context);
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri,
                      @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // A client calling "init" gets back a bundle with done set to true.
        if ("init".equals(method)) {
            Bundle result = new Bundle();
            result.putBoolean("done", true);
            return result;
        } else if (ADD_TRANSPORTS_ACTION.equals(method)) {
            // A transports:add call without extras is not handled here and goes to the
            // ContentProvider base call.
            if (extras != null) {
                try {
                    ProtocolSpec protocolSpec = extras.getParcelable(EXTRA_CONFIG);
                    SessionPolicy policy = ServiceLocator.getInstance().require(SessionPolicy.class);

                    tasks.AsyncTask<List<ProtocolSpec>> supplierAsyncTask = policy.loadProtocols();
                    // An unfinished load is no empty list: saving then would drop every stored spec.
                    if (!supplierAsyncTask.waitForCompletion(10, TimeUnit.SECONDS)) {
                        throw new TimeoutException("Stored protocols did not load in time");
                    }
                    List<ProtocolSpec> source = supplierAsyncTask.getResult();
                    // A null result of a finished load is treated as an empty list, so the new spec
                    // becomes the only entry.
                    if (source == null) {
                        source = new ArrayList<>();
                    }
                    // Names are the identity: a spec whose name is already stored is skipped and
                    // Bundle.EMPTY returned without saving, so adding a second spec named "x"
                    // leaves the first in place.
                    for (ProtocolSpec item : source) {
                        if (item.getName().equals(protocolSpec.getName())) {
                            return Bundle.EMPTY;
                        }
                    }
                    source.add(protocolSpec);
                    policy.saveProtocols(source).waitForCompletion(10, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    // The caller is told that the transport was not added.
                    LOG.error(e);
                    throw new IllegalStateException("Transport not added", e);
                }
                return Bundle.EMPTY;
            }
        }
        return super.call(method, arg, extras);
    }

    /**
     * Adds a transport protocol config through this provider.
     * This is synchronous; call this method from a background thread.
     *
     * @param context      any Context instance.
     * @param protocolSpec Transport config.
     */
    public static void addTransports(@NonNull Context context, @NonNull ProtocolSpec protocolSpec) {
        // The provider reads the spec back under EXTRA_CONFIG and may wait up to 10 seconds for
        // the load and up to 10 more for the save, which is why this must not run on the main
        // thread.
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_CONFIG, protocolSpec);
        context.getContentResolver().call(UnifiedSdkInitProviderMain.getProviderUri(context),
                ADD_TRANSPORTS_ACTION, null, extras);
    }

    @NonNull
    public static final String EXTRA_CONFIG =
            "extra:config";

    @NonNull
    public static final String ADD_TRANSPORTS_ACTION =
            "transports:add";
}
