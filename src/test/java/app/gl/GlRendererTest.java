/*
 * Checks GlRenderer's quarter-turn rotation arithmetic, and that FboRenderer hands its output
 * texture to each distinct non-null target once, in the order each was first added.
 */
package app.gl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlRendererTest {

    @Test
    public void setRotationAddsQuarterTurnsWithinZeroToThree() {
        GlRenderer renderer = new GlRenderer();
        // Rotation accumulates modulo 4: 3 + 2 = 5 gives 1, 1 - 1 gives 0, and 0 - 6 = -6 wraps to
        // 2.
        renderer.setRotation(3);
        assertEquals(3, renderer.rotation);
        renderer.setRotation(2);
        assertEquals(1, renderer.rotation);
        renderer.setRotation(-1);
        assertEquals(0, renderer.rotation);
        renderer.setRotation(-6);
        assertEquals(2, renderer.rotation);
    }

    @Test
    public void fboHandsItsTextureToEachTargetOnceInTheOrderAdded() {
        FboRenderer fbo = new FboRenderer();
        fbo.width = 4;
        fbo.height = 2;
        List<String> calls = new ArrayList<>();
        RenderTarget a = (texture, source) -> calls.add("a" + texture);
        RenderTarget b = (texture, source) -> calls.add("b" + texture);
        fbo.addTarget(b);
        fbo.addTarget(a);
        fbo.addTarget(b);
        // Neither the repeated b nor the null adds a call, and b keeps its first place.
        fbo.addTarget(null);
        fbo.drawFrame();
        int texture = fbo.textures[0];
        assertEquals(Arrays.asList("b" + texture, "a" + texture), calls);
    }
}
