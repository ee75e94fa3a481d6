package plugin.adcolony;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;

/**
 * Initilize AdColony with Corona.
 *
 * InitAdColony will Parse Corona settings and call AdColony settings for app.
 *
 * Class has the following functions:
 *      getLuaTable : Parse Corona table into Array for use in AdColony call
 *      invoke : Initilize and validate parameters
 *      getName : Name for Corona call to this function
 */
public class InitAdColony implements NamedJavaFunction{

    private static final String TAG = "AdColony";

    String mAppId;
    CoronaActivity mActivity;
    int listenerRef = -1;

    AdColonyBridge mAdColony;

    AdColonyV4VCListener mPopupsListener;
    AdColonyAdAvailabilityListener mAvailabilityListener;


    public InitAdColony(CoronaActivity activity, AdColonyBridge adColony, AdColonyV4VCListener popupsListener, AdColonyAdAvailabilityListener adAvailabilityListener)
    {
        mActivity = activity;
        mAdColony = adColony;
        mPopupsListener = popupsListener;
        mAvailabilityListener = adAvailabilityListener;

    }

    /**
     * Parse Corona table into Array for use in AdColony call
     *
     * @param luaState A reference to the Lua state.
     * @param top Position where table is located on Lua stack
     * @return String array with corresponding values from the table
     */
    String[] getLuaTable(LuaState luaState,  int top){
        // Only values are kept. Keys decide which entries are skipped, and only string or numeric
        // keys pass. The order follows next(), which is not guaranteed to be array order. Example:
        // {"z1", "z2"} gives two entries, not necessarily ["z1", "z2"] in that order.
        ArrayList<String> results = new ArrayList<String>();

        // This throws if the argument at top is not a table.
        luaState.checkType(top, LuaType.TABLE);
        // Put the table into the stack.
        luaState.pushNil();

        // Iterate over each key-value pair in the table.
        while (luaState.next(top)){

            String keyString =  null;
            LuaType luaType = luaState.type(-2);
            switch (luaType)
            {
                case STRING:
                    keyString = luaState.toString(-2);
                    break;

                case NUMBER:
                    keyString = Integer.toString(luaState.toInteger(-2));
                    break;
            }

            if(keyString != null)
            {
                String valString = null;
                luaType = luaState.type(-1);
                switch (luaType)
                {
                    // Numbers and booleans are logged and become "". Other values, such as a table
                    // or function, become their Lua type name.
                    case NUMBER:
                        Log.e(AdColonyBridge.LOG, "Table entry is number! Must be string!");
                        valString = "";
                        break;
                    case STRING:
                        valString = luaState.toString(-1);
                        break;

                    case BOOLEAN:
                        Log.e(AdColonyBridge.LOG, "Table entry is boolean! Must be string!");
                        valString = "";
                        break;

                    default:
                        valString = luaType.displayText();
                }


                if(valString == null)
                    valString = "";

                results.add(valString);
            }

            // Remove the value from the stack, leaving the key for the next iteration.
            luaState.pop(1);

        }

        String[] arrResults = new String[results.size()];
        results.toArray(arrResults);

        return arrResults;
    }

    /**
     * Initilize and validate parameters
     *
     * @param L A reference to the Lua state.
     * @return Number of values returned to Lua
     */
    @Override
    public int invoke(LuaState L) {
        try{
            CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();

            // Exactly four arguments are required: appId, zoneIds, listener, clientOptions. They
            // are read from the top down, and each is popped so that top always points at the next
            // one.
            int top = L.getTop();
            if( top != 4 ){
                Log.e(TAG, "[init]: incorrect format. init(appId, zoneIds, listener, clientOptions" );
                // A format error logs and returns with nothing pushed.
                return 0;
            }


            String clientInfo = null;
            if( !L.isString( top ))
            {
                Log.e(TAG, "[init]: incorrect format - clientOptions. init(appId, zoneIds, listener, clientOptions" );
                return 0;
            }

            clientInfo = L.toString( top );
            L.pop(1);
            top--;


            if( !L.isFunction( top ) )
            {
                Log.e(TAG, "[init]: incorrect format - listener. init(appId, zoneIds, listener, clientOptions" );
                return 0;
            }

            // The listener is set on the bridge before zoneIds and appId are checked. A later
            // format error therefore still leaves this listener in place. The previous one is
            // released.
            CoronaLua.deleteRef( L, listenerRef );
            listenerRef = CoronaLua.newRef( L, top );
            // Define the callback methods
            mAdColony.setListenerRef(listenerRef);
            L.pop(1);
            top--;


            String[] zoneIds = null;
            // zoneIds may be a table or a single string. A string becomes a one-element array.
            if( L.isTable( top ) ){
                zoneIds = getLuaTable(L, top);
                L.pop(1);
                top--;
            }
            else if(L.isString( top )){
                String zone = L.toString( top );
                zoneIds = new String[ 1 ];
                zoneIds[0] = zone;
                L.pop(1);
                top--;
            }
            else{
                Log.e(TAG, "[init]: incorrect format - zoneIds. init(appId, zoneIds, listener, clientOptions" );
                return 0;
            }


            if( !L.isString( top ) )
            {
                Log.e(TAG, "[init]: incorrect format - appId. init(appId, zoneIds, listener, clientOptions" );
                return 0;
            }

            mAppId = L.toString( top );
            top--;

            L.pop(1);


            final String finalClientInfo = clientInfo;
            final String[] finalZoneIds = zoneIds;

            // configure runs later on the UI thread, so init returns before AdColony is ready.
            // isVideoReady can report "not yet initilized" right after init. With no activity,
            // nothing is configured and the bridge never becomes initialized.
            if(currentActivity != null){
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        AdColony.configure( currentActivity, finalClientInfo, mAppId, finalZoneIds );
                        AdColony.addV4VCListener(mPopupsListener);
                        AdColony.addAdAvailabilityListener(mAvailabilityListener);
                        // The bridge is marked ready only after configure and both listener
                        // registrations.
                        mAdColony.setInitilized();
                    }
                });
            }

        }catch (Exception ex){
            Log.e(TAG, "Ad Colony [init]: exception, maybe a wrong parameters are set!");
            ex.printStackTrace();
        }

        Log.d(TAG, "Ad Colony [init] complete");
        return 0;
    }

    /**
     * Name for Corona call to this function
     *
     * @return String name of the function
     */
    @Override
    public String getName() {
        return "init";
    }
}
