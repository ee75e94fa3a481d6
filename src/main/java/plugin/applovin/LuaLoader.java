/*
 * Corona plugin loader for AppLovin. require() calls invoke, which registers a Lua library named
 * by its first argument with init, showInterstitial and showBanner. Each of these goes through a
 * small NamedJavaFunction wrapper to a method here that pushes a boolean result. The runtime
 * listener callbacks keep a static task dispatcher in step with the runtime lifecycle and release
 * the listener reference on exit. Both the constructor and invoke call initialize, which needs a
 * current Corona activity and resets the application id and the listener reference.
 */
package plugin.applovin;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

// LuaLoader class must implement JavaFunction and CoronaRuntimeListener interfaces.
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    private static final String TAG = "AppLovin";
    /**
     * Static and shared by every instance: created on load, replaced on each start, and cleared on
     * exit.
     */
    protected static CoronaRuntimeTaskDispatcher fDispatcher;
    /**
     * -1 marks that no Lua listener reference is held. onExiting passes this value to
     * CoronaLua.deleteRef and then resets it.
     */
    protected static int fListener;
    /**
     * Static flag that showInterstitial and showBanner reset to false and then push to Lua as
     * their result.
     */
    protected static boolean ans=false;
    private String fApplicationId;
    private AppLovinAdView bannerView;

    public LuaLoader() {
        initialize();
        // Listen for the runtime's load, start, suspend, resume and exit events.
        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * Throws when there is no activity, so creating the loader fails outside a running Corona
     * activity.
     */
    protected void initialize() {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if(activity==null){
            throw new IllegalArgumentException("Activity cannot be null.");
        }
        fApplicationId="";
        fListener = -1;
    }

    @Override
    public int invoke(LuaState L) {
        initialize();

        // Register this plugin into Lua with the following functions.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                new Init(),
                new ShowInterstitial(),
                new ShowBanner()
        };
        // The library name comes from the first argument that require passes to the loader.
        String libName = L.toString( 1 );
        L.register(libName, luaFunctions);

        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        // Creates a dispatcher only when none exists, while onStarted always replaces it.
        if (fDispatcher == null) {
            fDispatcher = new CoronaRuntimeTaskDispatcher(runtime);
        }
    }

    @Override
    public void onStarted(CoronaRuntime runtime) {
        fDispatcher = new CoronaRuntimeTaskDispatcher(runtime);
    }

    @Override
    public void onSuspended(CoronaRuntime runtime) {}

    @Override
    public void onResumed(CoronaRuntime runtime) {}

    @Override
    public void onExiting(CoronaRuntime runtime) {
        // Remove the Lua listener reference.
        CoronaLua.deleteRef(runtime.getLuaState(), fListener);
        fListener = -1;
        fDispatcher = null;
    }


    // Init plugin
    public int init( LuaState L ) {
        // A local flag that shadows the static field, so init leaves the value seen by the other
        // two functions unchanged.
        boolean ans=false;

        try {
            Context context = CoronaEnvironment.getApplicationContext();
            // Uses the application context. Any exception is caught, and Lua then receives false.
            AppLovinSdk.initializeSdk( context );
            ans=true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Corona", ex.toString());
            Log.e("Corona", "Exception in LuaLoader(AppLovin) init");
        }
        L.pushBoolean(ans);
        return 1;
    }

    // Show interstitial
    public int showInterstitial( LuaState L) {
        ans=false;


        try {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // Without an activity this returns no values, so Lua gets nil rather than false.
            if (activity == null) {
                return 0;
            }

            AppLovinInterstitialAd.show( activity );

            // true only means the show call did not throw; it does not confirm that an ad was
            // displayed.
            ans=true;

        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Corona", ex.toString());
            Log.e("Corona", "Exception in LuaLoader(AppLovin) showInterstitial.");
        }
        L.pushBoolean(ans);
        return 1;
    }
    // Load banner
    public int showBanner( LuaState L) {
        ans=false;


        try {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity == null) {
                return 0;
            }

            AppLovinSdk sdk = AppLovinSdk.getInstance( activity );

            // Each call builds a new banner and overwrites bannerView, then starts loading an ad
            // before the view is attached.
            bannerView = new AppLovinAdView( sdk, AppLovinAdSize.BANNER, activity);
            bannerView.loadNextAd();
            // The runnable needs a final reference, and the view must be added on the UI thread:
            // full width, with its height wrapping the content.
            final AppLovinAdView banner = bannerView;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.addContentView(banner, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            });
            // Set as soon as the attach is queued, so true does not confirm that the view was
            // added.
            ans=true;

        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Corona", ex.toString());
            Log.e("Corona", "Exception in LuaLoader(AppLovin) showBanner.");
        }
        L.pushBoolean(ans);
        return 1;
    }


    /**
     * Implements the init() Lua function.
     */
    private class Init implements NamedJavaFunction {
        /**
         * The name under which this wrapper appears in the registered library; invoke forwards to
         * the outer init.
         */
        @Override
        public String getName() {
            return "init";
        }

        @Override
        public int invoke(LuaState L) {
            return init(L);
        }
    }

    /**
     * Implements the showInterstitial() Lua function.
     */
    private class ShowInterstitial implements NamedJavaFunction {
        /**
         * Exposed to Lua as showInterstitial; invoke forwards to the outer method of the same
         * name.
         */
        @Override
        public String getName() {
            return "showInterstitial";
        }

        @Override
        public int invoke(LuaState L) {
            return showInterstitial(L);
        }
    }

    /**
     * Implements the showBanner() Lua function.
     */
    private class ShowBanner implements NamedJavaFunction {
        /**
         * Exposed to Lua as showBanner; each Lua call adds another banner view through the outer
         * method.
         */
        @Override
        public String getName() {
            return "showBanner";
        }

        @Override
        public int invoke(LuaState L) {
            return showBanner(L);
        }
    }

}
