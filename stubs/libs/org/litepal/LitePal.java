// Stand-in for LitePal (no registry serves it): only keeps the application context for later
// database use.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }
}
