package webcontent;

/** Told when a web view starts and finishes showing the content handed to it. */
public interface BrightnessCallback {
    void onStart();

    void onFinish();
}
