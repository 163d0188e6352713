// A plain stand-in for the maker's GL effects library (com.nbb.effect.opengl), which can't be had here.
package com.nbb.effect.opengl;

import android.content.Context;

public class EffectEngine {
    private static Context appContext;

    /** Sets the effects engine up (the library's obfuscated init). */
    public static void b(Context context) {
        appContext = context.getApplicationContext();
    }
}
