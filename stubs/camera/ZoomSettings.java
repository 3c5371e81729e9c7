/* ZXingLite's camera zoom settings (ZXingLite is not served); the stand-in camera does not zoom. */
package camera;

public class ZoomSettings {
    public boolean zoomEnabled;
    public boolean autoZoom;
}
