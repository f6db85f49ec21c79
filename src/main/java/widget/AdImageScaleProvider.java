package widget;

/**
 * The height of a home ad image as a share of its width.
 */
public class AdImageScaleProvider {
    /** Ad images are made 16:9. */
    private static final float SCALE = 9f / 16f;

    public static float getScale() {
        return SCALE;
    }
}
