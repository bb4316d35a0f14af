package app.brilefen.ui;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context ResourceHelper resolves the helper's resources through: the host application context,
 * so names are looked up in the host package.
 */
public class SdkConfig extends ContextWrapper {

    /**
     * appKey and debug are ResourceHelper's settings; nothing reads them back.
     */
    public SdkConfig(Context appContext, String appKey, boolean debug) {
        // Only the context is passed on; ContextWrapper sends every call to it.
        super(appContext);
    }

}
