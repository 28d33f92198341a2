package app.context;

import android.content.Context;

/**
 * Keeps the application context for the process; TerraSdk.initialize creates it once.
 */
public class ApplicationContextProvider {

    private static Context appContext;

    public ApplicationContextProvider(Context context) {
        appContext = context.getApplicationContext();
    }
}
