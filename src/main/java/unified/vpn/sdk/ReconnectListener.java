/*
 * Reacts to VPN status values for a single ServerStateEvent. Only when that event's first value is
 * CONNECTED and the new status is IDLE does it load the stored state. If that state holds profile
 * settings, it sets the network on them and sends them to the owner's tunnel with the empty
 * callback. Errors passed to onEvent are ignored.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

/*
 * Re-sends the stored profile settings once the VPN goes idle after the event's connected state.
 */
public class ReconnectListener implements ValueCallback<VpnStatus>{

    public final VpnClientImpl owner;
    public final ServerStateEvent event;

    public ReconnectListener(VpnClientImpl vpnClient, ServerStateEvent event){
        owner = vpnClient;
        this.event = event;
    }


    @Override
    public void onValue(@NonNull VpnStatus serviceState) {
        if(event.getValues().first == VpnStatus.CONNECTED
                && serviceState == VpnStatus.IDLE){
            VpnSdk.getInstance().vpnService.loadState().q((l)->{
                ProfileSettings settings = l.F();
                if(settings != null){
                    settings.putNetwork("a_network");
                    owner.tunnel.sendConfig(settings,ConnectCallback.EMPTY);
                }
                return null;
            });
        }

    }

    @Override
    public void onEvent(@NonNull TrackerException exception){

    }
}
