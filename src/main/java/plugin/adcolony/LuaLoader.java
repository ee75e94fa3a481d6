package plugin.adcolony;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.jirbo.adcolony.AdColony;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Class responsible fo AdColony integration with Corona SDK. V4VC video container for the Corona build.
 * Class has the following functions:
 *      onExiting : Event on application exiting
 *      invoke : Initilize Corona with AdColony
 *      onResumed : Resume Corona app
 *      onSuspended : Suspend Corona app
 *      onLoaded : Handle onLoaded events from Corona SDK
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {

    private CoronaActivity fParentActivity = null;
    private int fListener = -1;
    private static final String TAG = "AdColony";
    private boolean isAdColonyPaused = false;

    AdColonyBridge mAdColony;

    /**
     * Initialize the plugin. LuaLoader constructor grabs the activity and sets the listener
     */
    public LuaLoader() {
        // Grab activity

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // The plugin cannot work without the Corona activity, so construction fails at once.
        if (activity == null) {
            throw new IllegalArgumentException( "Activity cannot be null." );
        }


        fParentActivity = activity;
        // Listen for the runtime's suspend, resume and exit events.
        CoronaEnvironment.addRuntimeListener(this);

        // Initialise Lua listener
        fListener = -1;
        // A single bridge is shared by all the Lua functions, so show and isVideoReady see the
        // init state and listener reference that init set.
        mAdColony = new AdColonyBridge(fParentActivity);

        Log.d(TAG, "Plugin loaded");
    }

    /**
     * Initialize library with parameters which was passed from Corona
     *
     * @param L A reference to the Lua state.
     * @return Number of parameters that has been added
     */
    @Override
    public int invoke(LuaState L) {

        String libName = L.toString( 1 );

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity == null) {
            throw new IllegalArgumentException( "Activity cannot be null." );
        }

        // showAdColony and isVideoReady must exist before InitAdColony. init registers them with
        // AdColony as the V4VC listener and the availability listener.
        ShowAdColony showAdColony = new ShowAdColony(activity, mAdColony);

        // The LuaState from require() is kept for later availability callbacks.
        IsVideoReady isVideoReady = new IsVideoReady(activity, mAdColony, L);

        InitAdColony initAdColony = new InitAdColony(activity, mAdColony, showAdColony, isVideoReady);

        // Register the interface into Lua.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                initAdColony,
                showAdColony,
                isVideoReady
        };

        // This registers init, show and isVideoReady under the name that require() passed.
        L.register(libName, luaFunctions);

        return 1;
    }

    /**
     * Handle onLoaded events from Corona SDK
     *
     * @param runtime The Corona runtime.
     */
    @Override
    public void onLoaded(CoronaRuntime runtime) {
    }

    /**
     * Handle onStarted events from Corona SDK
     *
     * @param runtime The Corona runtime.
     */
    @Override
    public void onStarted(CoronaRuntime runtime) {
    }

    /**
     * Suspend Corona app
     *
     * @param runtime The Corona runtime.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {

        if ( fParentActivity != null ) {

            fParentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The flag lets onResumed call AdColony.resume only after a pause has been
                    // issued.
                    isAdColonyPaused = true;
                    AdColony.pause();

                }
            });

        }

    }

    /**
     * Resume Corona app
     *
     * @param runtime The Corona runtime.
     */
    @Override
    public void onResumed(CoronaRuntime runtime) {

        // A resume with no matching suspend is skipped.
        if( isAdColonyPaused ) {

            if ( fParentActivity != null ) {

                fParentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        isAdColonyPaused = false;
                        AdColony.resume( fParentActivity );

                    }
                });

            }

        }

    }

    /**
     * Event on application exiting
     *
     * @param runtime The Corona runtime.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {

        LuaState L = runtime.getLuaState();
        CoronaLua.deleteRef(L, fListener);
        fListener = -1;
    }
}
