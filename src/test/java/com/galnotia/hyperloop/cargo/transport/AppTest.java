/*
 * Robolectric tests check that the app's manifest, generated resource classes and one styleable
 * agree. The first test compares the manifest's label, icon, banner, theme and play-services
 * version meta-data with resource ids. The second walks six nested types of three R classes and
 * resolves each id back to its resource. The third parses LoadingImageView attributes, with and
 * without values. Tests share only the application context and need no call order.
 */
package com.galnotia.hyperloop.cargo.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * JUnit builds a new instance per test, so each test reads the Robolectric application
     * freshly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applicationComesFromTheManifest() throws Exception {
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA is required; without it info.metaData can be null and the version check
        // would throw.
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(context.getString(R.string.app_name), info.loadLabel(pm).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(context.getResources().getInteger(R.integer.google_play_services_version),
                info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void everyIdInEachRNamesItsResource() throws Exception {
        Resources res = context.getResources();
        for (Class<?> r : new Class<?>[] {R.class, com.Company.ProductName.R.class, com.unity3d.ads.R.class}) {
            for (String type : new String[] {"attr", "drawable", "id", "integer", "string", "style"}) {
                // Nested classes are loaded by name, e.g. R$string; if one R class lacks a type,
                // ClassNotFoundException fails the test.
                for (Field field : Class.forName(r.getName() + "$" + type).getFields()) {
                    // R fields are static, so the receiver is null.
                    int id = field.getInt(null);
                    String where = r.getName() + "." + type + "." + field.getName();
                    assertEquals(where, type, res.getResourceTypeName(id));
                    assertEquals(where, field.getName(), res.getResourceEntryName(id));
                    if (type.equals("string")) assertFalse(where, res.getString(id).isEmpty());
                    if (type.equals("drawable")) assertNotNull(where, res.getDrawable(id, null));
                    // The value is unused; getInteger only has to resolve without throwing.
                    if (type.equals("integer")) res.getInteger(id);
                }
            }
        }
    }

    @Test
    public void loadingImageViewReadsItsAttributesOrTheDefaults() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleCrop, "true")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_width")
                .build();
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.LoadingImageView);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0f), 0f);
        // The test expects the enum name adjust_width to parse as 1.
        assertEquals(1, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, 0));
        // The TypedArray must not be used after recycle, so a fresh one is obtained below.
        a.recycle();

        // With no attributes set, each getter returns the default it is passed, e.g. 2f for the
        // aspect ratio.
        a = context.obtainStyledAttributes(Robolectric.buildAttributeSet().build(), R.styleable.LoadingImageView);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, true));
        assertEquals(2f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 2f), 0f);
        assertEquals(2, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, 2));
        a.recycle();
    }
}
