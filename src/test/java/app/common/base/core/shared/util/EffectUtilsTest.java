/*
 * Checks that compareFileNames orders names by their text and compares embedded digit runs by
 * numeric value.
 */
package app.common.base.core.shared.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectUtilsTest {

    @Test
    public void numbersInNamesCompareByValue() {
        List<String> names = Arrays.asList("f_10.png", "f_2.png", "f_010b.png", "f_1.png", "e_30.png", "f_2");
        names.sort(EffectUtils::compareFileNames);
        // 2 sorts before 10 by value, and f_2 with no extension comes before f_2.png.
        assertEquals(Arrays.asList("e_30.png", "f_1.png", "f_2", "f_2.png", "f_10.png", "f_010b.png"), names);
        assertEquals(0, EffectUtils.compareFileNames("f_2.png", "f_2.png"));
    }
}
