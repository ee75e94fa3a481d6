/*
 * Implements the Lua "show" function, which plays an AdColony video for a zone, either as a plain
 * video ad or as a V4VC ad with optional pre- and post-video dialogs, and reports the ad's
 * lifecycle back to Lua. invoke checks the arguments, stores the zone and Lua state in fields,
 * then queues the ad on the UI thread with this object as its listener. The listener callbacks
 * later read those same fields to build event tables, which are passed to
 * AdColonyBridge.runCallback. Each call overwrites mZoneID, mIsDefaultShow and mLuaState, so
 * events carry the values from the most recent show call.
 */
package plugin.adcolony;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;

public class ShowAdColony implements NamedJavaFunction, AdColonyV4VCListener, AdColonyAdListener{
	private static final String TAG = "AdColony";
	
	boolean mIsPopup = false;
	boolean mIsDefaultShow = true;
	
	AdColonyBridge mAdColony;
	CoronaActivity mActivity;
	LuaState mLuaState;
	
	String mZoneID;
	
	public ShowAdColony(CoronaActivity activity, AdColonyBridge adcolony){
		mAdColony = adcolony;
		mActivity = activity;
	}
	
	/**
	 * withV4VC is the inverse of mIsDefaultShow, so a show("z", true) call produces events with
	 * withV4VC set to true.
	 */
	void runCallback(String eventName, boolean shown){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("status", eventName);
		map.put("zoneID", mZoneID);
		map.put("withV4VC", !mIsDefaultShow);
		map.put("shown", shown);
		
		mAdColony.runCallback(mLuaState, map);
	}
	
	/**
	 * Only reached from onAdColonyV4VCReward, and only for a successful reward.
	 */
	void runV4VCResultCallback(String name, int amount) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("status", "adColonyVirtualCurrencyAwardedByZone");
		map.put("zoneID", mZoneID);
		map.put("name", name);
		map.put("amount", amount);
		
		mAdColony.runCallback(mLuaState, map);
	}
	
	/**
	 * The ad is created and shown inside the runnable, so mZoneID is read when the UI thread runs
	 * it. With no current Corona activity, nothing is shown and no callback ever fires.
	 */
	void showV4VCAd(final boolean showPrePopup, final boolean showPostPopup) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                	AdColonyV4VCAd v4vcAd = new AdColonyV4VCAd(mZoneID);
                	
                	// Set the ad to use my listener
                	v4vcAd.withListener(ShowAdColony.this);

                	// Show the pre- and post-video pop ups only if requested
                	v4vcAd.withConfirmationDialog(showPrePopup);
                	v4vcAd.withResultsDialog(showPostPopup);
                	// Play the Video
                	v4vcAd.show();
                }
            });
        }
    }
	
	void showOfferAd() {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                	AdColonyVideoAd videoAd = new AdColonyVideoAd(mZoneID);
    			
        			// Set the listener
        			videoAd.withListener(ShowAdColony.this);

        			// Play the video. 
        			videoAd.show();
                }
            });
        }
    }
	
    // zoneID, isV4VC, showPrePopup, showPostPopup
    @Override
    public int invoke( LuaState luaState ) {
		if ( !mAdColony.getInitilaized() ) { 
    		Log.e(TAG, "Ad Colony [show]: Ad Colony not yet initilized");
    		return 0;
    	}
    	
    	mLuaState = luaState;
    	
    	// Arguments are read from the top of the stack downward and popped one by one. For
    	// show("z", true, false, true), the top is 4: showPostPopup becomes true, showPrePopup
    	// false, isV4VC true, and the zone is "z".
    	int nextParamToPeek = 1;

    	boolean isV4VC, showPrePopup, showPostPopup;
    	
    	isV4VC = false;
		showPrePopup = false;
		showPostPopup = false;
    	
    	try {
    		nextParamToPeek = luaState.getTop();
    		
    		// Three arguments are rejected as well, because the two popup flags must be given
    		// together.
    		if (nextParamToPeek != 2 && nextParamToPeek != 4) {
    			Log.e(TAG, "[show]: incorrect parameters. show( zoneId, isV4VC [, showPrePopup, showPostPopup] )");
    			return 0;
    		}
	    	
    		// showPrePopup, showPostPopup
			if (nextParamToPeek == 4) {
				if ( luaState.isBoolean(nextParamToPeek) ) {
					showPostPopup = luaState.toBoolean(nextParamToPeek);
					luaState.pop(1);
					nextParamToPeek--;
				} else {
					Log.e(TAG, "[show]: incorrect parameters [showPostPopup]. show( zoneId, isV4VC [, showPrePopup, showPostPopup] )");
					return 0;
				}
				
				if ( luaState.isBoolean(nextParamToPeek) ) {
					showPrePopup = luaState.toBoolean(nextParamToPeek);
					luaState.pop(1);
					nextParamToPeek--;
				} else {
					Log.e(TAG, "[show]: incorrect parameters [showPrePopup]. show( zoneId, isV4VC [, showPrePopup, showPostPopup] )");
					return 0;
				}
			}
	    	
	    	if ( luaState.isBoolean(nextParamToPeek) ) {
	    		isV4VC = luaState.toBoolean(nextParamToPeek);
	    		luaState.pop(1);
				nextParamToPeek--;
				
				if ( luaState.isString(nextParamToPeek) ) {
		    		mZoneID = luaState.toString(nextParamToPeek);
		    		luaState.pop(1);
		    		nextParamToPeek--;
		    		
		    		// mIsDefaultShow is set before the ad is queued, so the callbacks see the
		    		// matching withV4VC value.
		    		if (isV4VC) {
		    			mIsDefaultShow = false;
		    			showV4VCAd(showPrePopup, showPostPopup);
		    		} else {
		    			mIsDefaultShow = true;
		    			showOfferAd();
		    		}
			    } else {
			    	Log.e(TAG, "[show]: incorrect parameters [zoneId]. show( zoneId, isV4VC [, showPrePopup, showPostPopup] )");
		    	}
			
	    	} else {
	    		Log.e(TAG, "[show]: incorrect parameters [isV4VC]. show( zoneId, isV4VC [, showPrePopup, showPostPopup] )");
	    	}
    	} catch (Exception e) {
    		Log.e(TAG, "Ad Colony [show]: exception, maybe a wrong parameters are set");
            e.printStackTrace();
		}
    	
    	// Returns no values to Lua on every path, so the outcome is reported only through the
    	// callbacks.
    	return 0; 
	}
    
    @Override
    public void onAdColonyV4VCReward( AdColonyV4VCReward reward ) {
    	// Unsuccessful rewards produce no event.
    	if ( reward.success() )
    		runV4VCResultCallback(reward.name(), reward.amount());
    }

    @Override
	public String getName() {
		return "show";
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		
		// An ended event is always sent, and shown is false when there was no fill or the ad was
		// not shown.
		if ( ad.noFill() || ad.notShown() ) {
			runCallback("adColonyTakeoverEndedForZone", false);
		} else {
			runCallback("adColonyTakeoverEndedForZone", true);
		}
    }

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		// shown is false here because the attempt has not finished yet.
		runCallback("adColonyTakeoverBeganForZone", false);
	}
}
