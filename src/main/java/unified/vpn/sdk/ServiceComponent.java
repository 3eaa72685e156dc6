/*
 * Contract for a component that takes a Context, starts with a Service, a Bundle and a
 * DaemonCallback, reports an int id and stops.
 */
package unified.vpn.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ServiceComponent {

	void attachContext(@NonNull Context context);

	void start(@NonNull Service service, @NonNull Bundle bundle, @NonNull DaemonCallback serviceDelegate);

	int getId();

	void stop();
}
