package util;

/** Told when a button action starts and finishes loading, so the screen can show its progress. */
public interface LoadingListener {
    void onStart();

    void onFinish();
}
