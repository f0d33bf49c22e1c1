/*
 * Marker interface with no members, implemented by SurfaceSource.
 */
package app.camera.core.render;

public interface EffectSource {
}
