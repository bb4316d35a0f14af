/*
 * Resolves layouts, view ids, drawables and colours by resource name at runtime, through an
 * SdkConfig that serves as the Context and supplies both the resources and the package name to
 * search. A single shared instance is built on the first getInstance call from the caller's
 * application context. Any name not found yields id 0, and the lookups that follow then fail.
 */
package app.brilefen.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceHelper {

    public static ResourceHelper instance;
    public static boolean debug = true;
    public static SdkConfig config;
    /**
     * The default; AccelerateHelper.startAccelerate replaces it with the host app's package.
     */
    public static String packageName = "com.ssy185.sdk.gamehelper";
    public static String appKey = "";

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public ResourceHelper(SdkConfig config) {
        ResourceHelper.config = config;
    }

    public static ResourceHelper getInstance(Context context) {
        // The constructor sets config, so both are null until the first build; the inner check on
        // instance stops a second build under the lock.
        if (instance == null || config == null) {
            synchronized (ResourceHelper.class) {
                if (instance == null) {
                    SdkConfig config = new SdkConfig(context.getApplicationContext(), appKey, debug);
                    instance = new ResourceHelper(config);
                }
            }
        }
        return instance;
    }

    public Resources getResources() {
        return config.getResources();
    }


    public int getLayoutId(String resName) {
        Resources resources = config.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists.
        return resources.getIdentifier(resName, "layout", config.getPackageName());
    }


    public View inflateLayout(String name) {
        int layoutId = getLayoutId(name);
        Resources resources = config.getResources();
        // Throws Resources.NotFoundException when layoutId is 0.
        XmlResourceParser parser = resources.getLayout(layoutId);
        // With a null parent, the inflated root has no layout params until it is attached, which
        // is why AccelerateDialog sizes it later.
        return LayoutInflater.from(config).inflate(parser, null);
    }


    public int getViewId(String name) {
        Resources resources = config.getResources();
        return resources.getIdentifier(name, "id", config.getPackageName());
    }


    public View findView(View rootView, String name) {
        int id = getViewId(name);
        return rootView.findViewById(id);
    }


    public int getDrawableId(String name) {
        Resources resources = config.getResources();
        return resources.getIdentifier(name, "drawable", config.getPackageName());
    }


    public Drawable getDrawable(String name) {
        Resources resources = config.getResources();
        int id = getDrawableId(name);
        return resources.getDrawable(id);
    }

    public int getColorId(String name) {
        Resources resources = config.getResources();
        return resources.getIdentifier(name, "color", config.getPackageName());
    }

    public int getColor(String name) {
        Resources resources = config.getResources();
        int id = getColorId(name);
        return resources.getColor(id);
    }


}
