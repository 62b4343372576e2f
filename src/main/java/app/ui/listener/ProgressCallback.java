package app.ui.listener;

/**
 * Has three methods, each taking an int, so a lambda cannot implement it.
 */
public interface ProgressCallback {

    void onStart();
    void onProgress(int duration);
    void onBuffer(int buffer);
}
