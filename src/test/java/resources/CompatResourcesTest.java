/*
 * Checks, with the Robolectric application context, that CompatResources returns a non-null
 * drawable for syncbutton and a non-null colour state list for refresh_blue.
 */
package resources;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garrinix.sec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatResourcesTest {

    @Test
    public void returnsDrawableAndColours() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(CompatResources.getDrawable(context, R.drawable.syncbutton));
        assertNotNull(CompatResources.getColorStateList(context, R.color.refresh_blue));
    }
}
