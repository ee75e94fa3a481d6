package RalbeVia.ads.heyzap;

import android.widget.AbsoluteLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.heyzap.internal.Logger;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Bridges the Lua functions init, show, hide and fetch to the Heyzap SDK. Every SDK callback is
 * forwarded to one Lua listener as an "adsRequest" event with the fields provider, response,
 * isError and tag.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    // ===== Events ===== //
    /** The event type: when ad was displayed */
    private static String ON_AD_SHOW_EVENT = "ON_AD_SHOW";
    /** The event type: when ad has been clicked by the user */
    private static String ON_AD_CLICK_EVENT = "ON_AD_CLICK";
    /** The event type: when ad was hidden */
    private static String ON_AD_HIDE_EVENT = "ON_AD_HIDE";
    /** The event type: when ad was fetched */
    private static String ON_AD_FETCHED_EVENT = "ON_AD_FETCH";
    /** The event type: when ad is having problems fetching */
    private static String ON_AD_FETCH_FAILED_EVENT = "ON_AD_FETCH_FAILED";
    /** The event type: when the ad failed to display */
    private static String ON_AD_FAILED_SHOW = "ON_AD_FAILED_SHOW";
    /** The event type: the ad was finished and reward would be granted */
    private static String ON_INCENTIVIZED_AD_COMPLETE = "ON_INCENTIVIZED_AD_COMPLETE";
    /** The event type: the ad was not finished and reward would not be granted */
    private static String ON_INCENTIVIZED_AD_INCOMPLETE = "ON_INCENTIVIZED_AD_INCOMPLETE";

    // ===== Ad types ===== //
    /** String to define interstitial ad type in ad requests */
    private static String TYPE_INTERSTITIAL = "interstitial";
    /** String to define incentivized ad type in ad requests */
    private static String TYPE_INCENTIVIZED = "incentivized";
    /** String to define video ad type in ad requests */
    private static String TYPE_VIDEO = "video";
    /** The ad provider name that will be returned back to corona. */
    private static String ProviderName = "heyzap";
    /** The name of the key in the event to store the tag name */
    private static String EVENT_TAG_KEY = "tag";

    /**
     * AbsoluteLayout for ads.
     */
    private AbsoluteLayout fAbsoluteLayout;

    /**
     * Dispatcher used to send events back to Lua.
     */
    private CoronaRuntimeTaskDispatcher fDispatcher = null;

    /**
     * The application id used to identify this app.
     */
    private String fApplicationId = "";

    /**
     * Lua callback function listener.
     */
    private int fListener = -1;

    /**
     * Create a new Lua interface to the Coronas Heyzap plugin.
     */
    public LuaLoader() {
        // Fetch the Corona activity.

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // The plugin needs the Corona activity, so creating it before the activity exists fails at
        // once.
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null.");
        }

        // Initialize member variables.
        fDispatcher = null;
        fApplicationId = "";
        fListener = -1;

        // Listen for the runtime's load, start, suspend, resume and exit events.
        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * Registers the plugin's Lua functions.
     */
    @Override
    public int invoke(LuaState L) {
        // Each wrapper's getName() sets the Lua field name it is registered under, so the order
        // here does not matter.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new InitWrapper(),
                new ShowWrapper(),
                new HideWrapper(),
                new FetchWrapper()
        };

        // The first argument is the library name that require() passes in. Returning 1 hands the
        // table that register() builds back to require().
        String libName = L.toString(1);
        L.register(libName, luaFunctions);

        return 1;
    }

    /**
     * Called when this plugin is being loaded via the Lua require() function.
     */
    @Override
    public void onLoaded(CoronaRuntime runtime) {
        // Only the first call creates the dispatcher, and later calls keep it. dispatchEvent
        // depends on this having run before any SDK callback fires.
        if(fDispatcher == null) {
            // Create the runtime task dispatcher which is used to send events back to Lua.
            fDispatcher = new CoronaRuntimeTaskDispatcher(runtime);
        }
    }

    /**
     * Called when this plugin is being started by Corona via a Lua require() call.
     */
    @Override
    public void onStarted(CoronaRuntime runtime) {}

    /**
     * Called when this plugin is being suspended by the application.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {}

    /**
     * Called when this plugin is being resumed by the application.
     */
    @Override
    public void onResumed(CoronaRuntime runtime) {}

    /**
     * Called when the Corona runtime is exiting.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {
        // This releases the listener's registry reference. The reset to -1 makes dispatchEvent
        // drop any event that arrives after exit.
        LuaState L = runtime.getLuaState();
        CoronaLua.deleteRef(L, fListener);
        fListener = -1;
    }

    // [Lua] init( ..., appId, listener )
    public int init(LuaState L) {
        // This flag is never changed, so init always reports true to Lua.
        boolean success = true;

        // Lua argument 1 is skipped. appId is argument 2 and the listener is argument 3, matching
        // init( ..., appId, listener ).
        int paramNum = 2;
        // The application id is read but not used
        L.toString(paramNum);
        paramNum++;        // Move to next function parameter

        // The framework name is set before start() so it is already in place when the SDK starts.
        HeyzapAds.framework = "corona";
        // start HeyzapAds
        HeyzapAds.start(CoronaEnvironment.getCoronaActivity(), 0, new HeyzapAds.OnStatusListener() {
            @Override
            public void onShow(String tag) {
                // A null tag becomes "" so that pushString always receives a string. The other
                // status callbacks below do the same.
                String t = (tag == null) ? "" : tag;
                dispatchEvent(ON_AD_SHOW_EVENT, t, false);
            }

            @Override
            public void onClick(String tag) {
                String t = (tag == null) ? "" : tag;
                dispatchEvent(ON_AD_CLICK_EVENT, t, false);
            }

            @Override
            public void onHide(String tag) {
                String t = (tag == null) ? "" : tag;
                dispatchEvent(ON_AD_HIDE_EVENT, t, false);
            }

            @Override
            public void onFailedToShow(String tag) {
                String t = (tag == null) ? "" : tag;
                // Only the show and fetch failures are flagged with isError true.
                dispatchEvent(ON_AD_FAILED_SHOW, t, true);
            }

            @Override
            public void onAvailable(String tag) {
                String t = (tag == null) ? "" : tag;
                dispatchEvent(ON_AD_FETCHED_EVENT, t, false);
            }

            @Override
            public void onFailedToFetch(String tag) {
                String t = (tag == null) ? "" : tag;
                dispatchEvent(ON_AD_FETCH_FAILED_EVENT, t, true);
            }
        });
        // Incentive results carry no tag, so tag is "". Only an incomplete ad, whose reward is not
        // granted, is sent with isError true.
        HeyzapAds.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete() {
                dispatchEvent(ON_INCENTIVIZED_AD_COMPLETE, "", false);
            }

            @Override
            public void onIncomplete() {
                dispatchEvent(ON_INCENTIVIZED_AD_INCOMPLETE, "", true);
            }
        });
        // Store the index to the Lua listener
        if(CoronaLua.isListener(L, paramNum, "adsRequest")){
            // A reference is stored only when argument 3 is a listener for "adsRequest". Otherwise
            // fListener keeps its previous value, which starts at -1, and every event is then
            // dropped. A listener from an earlier init is released.
            CoronaLua.deleteRef(L, fListener);
            fListener = CoronaLua.newRef(L, paramNum);
        }

        // Return "true" results back to Lua.
        L.pushBoolean(success);
        return 1;
    }

    // [Lua] show( adType[, tag] )
    public int show(LuaState L) {
        int nextParamIndex = 1;

        // The ad type defaults to "interstitial" when it is absent. An unrecognised type matches
        // no branch, so nothing is shown.
        final String AD_TYPE = L.checkString(nextParamIndex, TYPE_INTERSTITIAL);
        nextParamIndex++; // increment to the next param

        if(AD_TYPE.equals(TYPE_INTERSTITIAL)) {
            // The tag defaults to "". The incentivized branch reads no tag, so a second argument
            // is ignored for that type.
            final String AD_TAG = L.checkString(nextParamIndex, "");
            nextParamIndex++; // increment to the next param

            InterstitialAd.display(CoronaEnvironment.getCoronaActivity(), AD_TAG);
        } else if(AD_TYPE.equals(TYPE_INCENTIVIZED)) {
            IncentivizedAd.display(CoronaEnvironment.getCoronaActivity());
        } else if(AD_TYPE.equals(TYPE_VIDEO)) {
            final String AD_TAG = L.checkString(nextParamIndex, "");
            nextParamIndex++; // increment to the next param

            VideoAd.display(CoronaEnvironment.getCoronaActivity(), AD_TAG);
        }

        // show() returns no values to Lua.
        return 0;
    }

    /**
     * Dispatch events to the listener.
     * @param name The event name to dispatch, one of the ON_* event constants
     * @param tag The AD tag which dispatches the event
     * @param isError whether the event reports an error
     */
    public void dispatchEvent( final String name, final String tag, final Boolean isError ) {
        // Events are not queued. Any event raised before a listener is registered is lost.
        if (this.fListener == -1) {
            return;
        }
        // Dispatch the event to Lua via a CoronaRuntimeTask object (since we are
        // invoking the Lua listener from a non-Lua thread, such as the UI thread).
        // The task is sent through the dispatcher from the UI thread. It then builds the event
        // table and calls the listener on the Lua thread.
        CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                CoronaRuntimeTask task = new CoronaRuntimeTask() {
                    @Override
                    public void executeUsing(CoronaRuntime runtime) {
                        // Set up a Lua event.
                        LuaState luaState = runtime.getLuaState();
                        // newEvent pushes the event table with the name "adsRequest", so getTop()
                        // below returns that table's index.
                        CoronaLua.newEvent(luaState, "adsRequest");

                        // Store the event result parameters into the event table on the Lua stack.
                        int luaTableStackIndex = luaState.getTop();

                        luaState.pushString(ProviderName);
                        luaState.setField(luaTableStackIndex, "provider");

                        luaState.pushString(name);
                        luaState.setField(luaTableStackIndex, "response");

                        // isError is unboxed here, so it must not be null. Every caller in this
                        // class passes a literal.
                        luaState.pushBoolean(isError);
                        luaState.setField(luaTableStackIndex, "isError");

                        luaState.pushString(tag);
                        luaState.setField(luaTableStackIndex, EVENT_TAG_KEY);

                        try
                        {
                            // The 0 means the listener's return values are discarded. An exception
                            // thrown by the listener is logged and does not propagate into the
                            // runtime.
                            CoronaLua.dispatchEvent(luaState, fListener, 0);
                        }
                        catch(Exception ex)
                        {
                            Logger.log( "Error sending event." );
                            ex.printStackTrace();
                        }

                    }
                };
                // This relies on onLoaded() having created fDispatcher.
                fDispatcher.send( task );
            }
        });
    } // end dispatchEvent

    /**
     * Helper function which loads an ad.
     */
    private class FetchWrapper implements NamedJavaFunction {

        @Override
        public String getName() {
            return "fetch";
        }

        @Override
        public int invoke(LuaState L) {
            // Without an activity, fetch does nothing and reports nothing.
            if(CoronaEnvironment.getCoronaActivity() != null){
                int nextParamIndex = 1;

                // fetch() uses the same argument rules as show(): the type defaults to
                // interstitial, and incentivized takes no tag.
                final String AD_TYPE = L.checkString(nextParamIndex, TYPE_INTERSTITIAL);
                nextParamIndex++; // increment to the next param

                if(AD_TYPE.equals(TYPE_INTERSTITIAL)) {
                    final String AD_TAG = L.checkString(nextParamIndex, "");
                    nextParamIndex++; // increment to the next param

                    InterstitialAd.fetch(AD_TAG);
                } else if(AD_TYPE.equals(TYPE_INCENTIVIZED)) {
                    IncentivizedAd.fetch();
                } else if(AD_TYPE.equals(TYPE_VIDEO)) {
                    final String AD_TAG = L.checkString(nextParamIndex, "");
                    nextParamIndex++; // increment to the next param

                    VideoAd.fetch(AD_TAG);
                }
            }

            return(0);
        }
    }

    /**
     * Helper function which dismisses all displayed ads.
     */
    private class HideWrapper implements NamedJavaFunction {
        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         *
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
            return "hide";
        }

        @Override
        public int invoke(LuaState L) {
            // hide() takes no arguments. It dismisses all three ad types, whichever one is
            // showing, and does so on the UI thread.
            if(CoronaEnvironment.getCoronaActivity() != null){
                CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        InterstitialAd.dismiss();
                        IncentivizedAd.dismiss();
                        VideoAd.dismiss();

                    }
                });
            }

            return(0);
        }
    } // end HideWrapper

    /**
     * Helper function which calls the #init method.
     */
    private class InitWrapper implements NamedJavaFunction {

        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState L) {
            return init( L );
        }
    }

    /**
     * Helper function for #show method.
     */
    private class ShowWrapper implements NamedJavaFunction {

        @Override
        public String getName() {
            return "show";
        }

        @Override
        public int invoke(LuaState L) {
            return show( L );
        }
    }

}
