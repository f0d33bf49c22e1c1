package app.camera.gl.layer.source;

/**
 * Where an overlay image path points, told apart by its scheme prefix.
 */
public enum SourceType {
    /**
     * Every asset path also starts with FILE's scheme, so ASSETS has to be tested before FILE.
     */
    ASSETS("file:///android_asset/"),
    FILE("file://"),
    DRAWABLE("drawable://");

    public final String scheme;

    SourceType(String scheme) {
        this.scheme = scheme;
    }

    public boolean matches(String path) {
        return path.startsWith(this.scheme);
    }

    /**
     * The path without this scheme; a path of another kind is returned as it is.
     */
    public String stripScheme(String path) {
        return matches(path) ? path.substring(this.scheme.length()) : path;
    }
}
