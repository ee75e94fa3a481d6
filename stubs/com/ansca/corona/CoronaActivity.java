/*
 * Stand-in for the Corona host's activity (the Corona runtime can't be had here): it creates the
 * runtime and tells the runtime's listeners when it pauses (suspend), resumes and is destroyed (exit).
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

public class CoronaActivity extends Activity {
    private CoronaRuntime runtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runtime = new CoronaRuntime();
        CoronaEnvironment.activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        runtime.tell(listener -> listener.onSuspended(runtime));
    }

    @Override
    protected void onResume() {
        super.onResume();
        runtime.tell(listener -> listener.onResumed(runtime));
    }

    @Override
    protected void onDestroy() {
        runtime.tell(listener -> listener.onExiting(runtime));
        runtime.exited = true;
        CoronaEnvironment.activity = null;
        super.onDestroy();
    }

    public CoronaRuntime getRuntime() {
        return runtime;
    }
}
