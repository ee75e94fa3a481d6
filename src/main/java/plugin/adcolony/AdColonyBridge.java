package plugin.adcolony;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Set;

/**
 * This class interfaces between Corona and the AdColony SDK. It contains all methods needed for ShowAdColony, InitAdColony classes;
 *
 * Class has the following functions:
 *      setInitilized : mark this class as ready to work
 *      getInitilaized : check if this class ready to work
 *      createResultsTable : Creates result table to be sent to Corona
 *      runCallback : Calls Corona callback function for video events
 *      setListenerRef : Set listener reference to use with dispatch event to Corona
 */
public class AdColonyBridge {

    static final String LOG = "AdColonyBridge";

    /**
     * This becomes true only inside init's UI-thread task, after AdColony.configure has run.
     */
    boolean mInitilized = false;
    /**
     * A value of -1 means no listener is registered, and runCallback then drops the event.
     */
    int mListenerRef = -1;

    CoronaActivity mActivity;

    public AdColonyBridge(CoronaActivity activity)
    {
        mActivity = activity;
    }

    public void setInitilized()
    {
        mInitilized = true;
    }

    public boolean getInitilaized()
    {
        return mInitilized;
    }

    /**
     * Creates result table to be sent to Corona.
     *
     * @param luaState A reference to the Lua state.
     * @param data Result table to be set with this callback
     */
    void createResultsTable(LuaState luaState, HashMap<String,Object> data){

        // This writes into the caller's map, so the map passed in gains a "provider" key.
        data.put("provider", "adcolony");

        // Create the event's data table.
        luaState.newTable();
        int top = luaState.getTop();

        Set<String> keys = data.keySet();

        // Values must be Integer, String or Boolean to be pushed. Key order follows the HashMap,
        // not the order of insertion.
        for(String key: keys)
        {
            luaState.pushString(key);

            Object val = data.get(key);
            if(val instanceof Integer){
                luaState.pushInteger((Integer)val);
            }else if(val instanceof String){
                luaState.pushString((String)val);
            }else if(val instanceof Boolean){
                luaState.pushBoolean((Boolean)val);
            }

            // setTable pops the key and value and leaves the event table on top of the stack,
            // where the caller uses it as the argument.
            luaState.setTable(top);
        }

    }

    /**
     * Calls Corona callback function for video events
     *
     * @param luaState A reference to the Lua state.
     * @param data Result table to be sent to Corona with the callback
     */
    public void runCallback(final LuaState luaState, final HashMap<String,Object> data)
    {
        if(mListenerRef != -1)
        {
            // A new dispatcher is built on every callback from the LuaState that was passed in.
            final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(luaState);
            final CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();

            if(currentActivity != null){
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        CoronaRuntimeTask task = new CoronaRuntimeTask() {
                            @Override
                            public void executeUsing(CoronaRuntime runtime) {

                                try {
                                    LuaState LS = runtime.getLuaState();
                                    synchronized (LS) {
                                        LS.rawGet(LuaState.REGISTRYINDEX, mListenerRef);
                                        createResultsTable(LS, data);

                                        // The call takes one argument (the results table) and
                                        // expects no results. It consumes the function and the
                                        // table pushed above.
                                        LS.call(1, 0);
                                    }

                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        };
                        dispatcher.send(task);
                    }
                });
            }
        }
    }

    /**
     * Set listener reference to use with dispatch event to Corona
     *
     * @param ref Android reference for listener
     */
    public void setListenerRef(int ref)
    {
        mListenerRef = ref;
    }
}
