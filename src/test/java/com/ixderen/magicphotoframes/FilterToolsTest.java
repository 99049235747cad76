/*
 * Drives each app's GPUImageFilterTools by reflection, since each app keeps its own copy in its
 * own package. names() reads the editor's NAME list, and choose(int) calls showDialog with that
 * position and a Proxy listener that captures the filter passed to it. adjust wraps a filter in
 * FilterAdjuster, asks canAdjust, and calls adjust only when the answer is true. The tests check
 * that every name yields its own filter class, never the base one, and how the adjuster maps
 * percent onto filter fields.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// GPUImageFilterTools of both apps: the filter chosen for each of Image_set_frame's NAMEs, and FilterAdjuster.
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class FilterToolsTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> apps() {
        return Arrays.asList(new Object[]{com.ixderen.magicphotoframes.Image_set_frame.class},
                new Object[]{com.velmeren.carphotoframesmaker.Image_set_frame.class});
    }

    private final Class<? extends Activity> editor;
    private final String tools;

    public FilterToolsTest(Class<? extends Activity> editor) {
        this.editor = editor;
        // The class name is built from the editor's package, so the same code reaches either app's
        // copy.
        tools = editor.getPackage().getName() + ".Filter_Class.GPUImageFilterTools";
    }

    private List<String> names() throws Exception {
        // The activity is only constructed, not set up, so NAME is read without running onCreate.
        Activity activity = Robolectric.buildActivity(editor).get();
        Field field = editor.getDeclaredField("NAME");
        field.setAccessible(true);
        return Arrays.asList((String[]) field.get(activity));
    }

    private GPUImageFilter choose(int position) throws Exception {
        Class<?> listener = Class.forName(tools + "$OnGpuImageFilterChosenListener");
        GPUImageFilter[] chosen = new GPUImageFilter[1];
        // The listener interface lives in each app, so a dynamic Proxy implements it, and any call
        // stores its first argument as the chosen filter.
        Object proxy = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener}, (p, m, args) -> {
            chosen[0] = (GPUImageFilter) args[0];
            return null;
        });
        Context context = RuntimeEnvironment.getApplication();
        // showDialog is static, hence the null target; the filter comes back only through the
        // listener, so chosen[0] stays null if no call arrives.
        Class.forName(tools).getMethod("showDialog", int.class, Context.class, listener).invoke(null, position, context, proxy);
        return chosen[0];
    }

    private GPUImageFilter choose(String name) throws Exception {
        // indexOf gives -1 for a name that is not in the list, and that -1 is passed to showDialog
        // as it is.
        return choose(names().indexOf(name));
    }

    // adjusts the filter to percent (when it can) and tells whether it can
    private boolean adjust(GPUImageFilter filter, int percent) throws Exception {
        Class<?> adjusterClass = Class.forName(tools + "$FilterAdjuster");
        Object adjuster = adjusterClass.getConstructor(GPUImageFilter.class).newInstance(filter);
        boolean can = (Boolean) adjusterClass.getMethod("canAdjust").invoke(adjuster);
        if (can) {
            adjusterClass.getMethod("adjust", int.class).invoke(adjuster, percent);
        }
        return can;
    }

    private static float value(GPUImageFilter filter, String field) throws Exception {
        Field f = filter.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // getDeclaredField looks only at the filter's own class, so the field must be declared
        // there and not in a superclass.
        return f.getFloat(filter);
    }

    @Test
    public void eachNameGetsItsOwnFilter() throws Exception {
        List<String> names = names();
        assertEquals(69, names.size());
        Set<Class<?>> kinds = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            GPUImageFilter filter = choose(i);
            assertNotNull(names.get(i), filter);
            kinds.add(filter.getClass());
            // The results are ignored: pushing every adjustable filter to 0 and to 100 checks only
            // that adjust throws at neither end.
            adjust(filter, 0);
            adjust(filter, 100);
        }
        // the editor switches filters only when the class changes: each name needs its own
        assertEquals(names.size(), kinds.size());
        // No entry may fall back to the plain base GPUImageFilter.
        assertFalse(kinds.contains(GPUImageFilter.class));

        assertEquals(GPUImageContrastFilter.class, choose("Contrast").getClass());
        assertEquals(GPUImage3x3ConvolutionFilter.class, choose("3x3 Convolution").getClass());
        GPUImageFilter group = choose("Grouped");
        assertEquals(GPUImageFilterGroup.class, group.getClass());
        assertTrue(((GPUImageFilterGroup) group).getFilters().size() > 1);
        GPUImageFilter blend = choose("Blend (Difference)");
        assertTrue(blend instanceof GPUImageDifferenceBlendFilter);
        // Two-input filters must arrive with their second bitmap already set.
        assertNotNull(((GPUImageTwoInputFilter) blend).getBitmap());
        GPUImageFilter lookup = choose("Lookup (Amatorka)");
        assertTrue(lookup instanceof GPUImageLookupFilter);
        assertNotNull(((GPUImageTwoInputFilter) lookup).getBitmap());
    }

    @Test
    public void adjusterMapsPercentOntoTheSetting() throws Exception {
        GPUImageFilter contrast = choose("Contrast");
        assertTrue(adjust(contrast, 0));
        // Contrast spans 0 to 2: percent 0 gives 0 and percent 100 gives 2.
        assertEquals(0f, value(contrast, "mContrast"), 1e-4);
        adjust(contrast, 100);
        assertEquals(2f, value(contrast, "mContrast"), 1e-4);

        GPUImageFilter brightness = choose("Brightness");
        assertTrue(adjust(brightness, 0));
        // Brightness spans -1 to 1, so percent 50 lands on the midpoint, 0.
        assertEquals(-1f, value(brightness, "mBrightness"), 1e-4);
        adjust(brightness, 50);
        assertEquals(0f, value(brightness, "mBrightness"), 1e-4);

        assertTrue(adjust(choose("Blend (Dissolve)"), 50));
        // Filters with nothing to set report canAdjust as false, and adjust then skips the call.
        assertFalse(adjust(choose("Invert"), 50));
        assertFalse(adjust(choose("Grayscale"), 50));
        assertFalse(adjust(choose("Blend (Difference)"), 50));
    }
}
