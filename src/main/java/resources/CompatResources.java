/*
 * Static wrappers that resolve a resource id against a Context through AndroidX compatibility
 * helpers. Color state lists and drawables take different lookup paths, and each result is
 * returned unchanged to the caller.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

public abstract class CompatResources {

    public static ColorStateList getColorStateList(
            Context context,
            int id) {
        return(ContextCompat.getColorStateList(context,
                id));
    }

    /**
     * Drawables go through ResourceManagerInternal, while color state lists go through ContextCompat.
     */
    public static Drawable getDrawable(
            Context context,
            int id) {
        return(ResourceManagerInternal.get().getDrawable(context, id));
    }

}
