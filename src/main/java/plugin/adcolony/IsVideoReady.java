package plugin.adcolony;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;

/**
 * Check status of V4VC video if it is ready or not. Use isVideoReady before adColony.show.
 * Before calling checking status of video AdColony has to be initilized by adColony.init(opions)
 *
 * Class has the following functions:
 *          getName : Name of the function to be called from Corona
 *          invoke : Call AdColony with the zoneID to check V4VC status
 *          onAdColonyAdAvailabilityChange : Get response back from AdColony about V4VC video
 */
public class IsVideoReady implements NamedJavaFunction, AdColonyAdAvailabilityListener {

    private static final String TAG = "AdColony";
    String mZoneID;

    AdColonyBridge mAdColony;
    CoronaActivity mActivity;
    /**
     * This state is captured at registration and later used by onAdColonyAdAvailabilityChange to
     * dispatch callbacks.
     */
    LuaState mLuaState;

    public IsVideoReady(CoronaActivity activity, AdColonyBridge adColony, LuaState luaState)
    {
        mAdColony = adColony;
        mActivity = activity;
        mLuaState = luaState;
    }

    /**
     * Call AdColony with the zoneID to check V4VC status
     *
     * @param L A reference to the Lua state.
     * @return 1; pushes true if video is ready for playback
     */
    @Override
    public int invoke(LuaState L) {

        // invoke always leaves exactly one boolean. The result is false when the plugin is not
        // initialized, when there are no arguments, or when an exception occurs.
        if(mAdColony.getInitilaized()){

            try {
                int top = L.getTop();
                if ( top > 0 ) {

                    // The last argument is taken as the zone id. For isVideoReady("a", "b") the
                    // zone checked is "b".
                    mZoneID = L.checkString(top);

                    // Only the status "active" counts as ready.
                    if (AdColony.statusForZone( mZoneID ).equals( "active" )) {
                        L.pushBoolean(true);
                    } else {
                        L.pushBoolean(false);
                    }

                    return 1;
                }
                else{
                    Log.e(TAG, "Ad Colony [isVideoReady]: exception, zoneID has not been set");
                }
            }catch (Exception ex){
                Log.e(TAG, "Ad Colony [isVideoReady]: exception, maybe a wrong parameters are set");
                ex.printStackTrace();
            }
        }else{
            Log.e(TAG, "Ad Colony [isVideoReady]: Ad Colony not yet initilized");
        }

        L.pushBoolean(false);

        return 1;
    }

    /**
     * Name for function to be called by Corona
     *
     * @return Name of the function
     */
    @Override
    public String getName() {
        return "isVideoReady";
    }

    /**
     * Get response back from AdColony about V4VC video. Creates table which will be sent back to Corona
     *
     * @param available Parameter to indicate if video is ready
     * @param zoneID Zone which video is ready to ask for
     */
    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneID) {
        Log.d(TAG, "onAdColonyAdAvailabilityChange");

        // The table sent to Lua has status, available and zoneID, plus the provider field that the
        // bridge adds.
        HashMap<String, Object> data = new HashMap<>();
        data.put("status", "adColonyAdAvailabilityChange");
        data.put("available", available);
        data.put("zoneID", zoneID);

        mAdColony.runCallback(mLuaState, data);
    }
}
