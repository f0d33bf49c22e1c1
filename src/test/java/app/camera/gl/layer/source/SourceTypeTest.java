/*
 * Checks how each SourceType recognises a path by its scheme and strips that scheme off.
 */
package app.camera.gl.layer.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceTypeTest {

    @Test
    public void matchesAndStripsItsScheme() {
        String asset = "file:///android_asset/effectsfolder/noise";
        assertTrue(SourceType.ASSETS.matches(asset));
        // an asset path is a file:// path too, so callers ask ASSETS first
        assertTrue(SourceType.FILE.matches(asset));
        assertFalse(SourceType.DRAWABLE.matches(asset));
        // A bare absolute path has no asset scheme.
        assertFalse(SourceType.ASSETS.matches("/data/files/moviewiz/noise/de/noise_1.png"));
        // The asset prefix is removed, leaving the path inside the assets.
        assertEquals("effectsfolder/noise", SourceType.ASSETS.stripScheme(asset));
        assertEquals("/sdcard/a.png", SourceType.FILE.stripScheme("file:///sdcard/a.png"));
        assertEquals("2131165184", SourceType.DRAWABLE.stripScheme("drawable://2131165184"));
        // stripScheme returns a path that lacks the type's scheme unchanged.
        assertEquals("/data/a.png", SourceType.DRAWABLE.stripScheme("/data/a.png"));
    }
}
