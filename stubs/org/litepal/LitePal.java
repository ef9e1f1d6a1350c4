// Stand-in for LitePal (org.litepal), which no registry serves: the app only initialises it.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    /** Keeps the context the database would be opened with. */
    public static void initialize(Context context) {
        LitePal.context = context;
    }
}
