package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.f0_2;
import androidx.core.content.ContextCompat;

/**
 * Static helpers that take a context and a resource id.
 */
public abstract class CompatResources {

    public static ColorStateList getColorStateList(
            Context context,
            int id) {
        return(ContextCompat.getColorStateList(context,
                id));
    }

    /**
     * Drawables go through f0_2, while color state lists go through ContextCompat.
     */
    public static Drawable getDrawable(
            Context context,
            int id) {
        return(f0_2.g().i(context, id));
    }

}
