// Stand-in for EpMedia's OnEditorListener.
package VideoHandle;

public interface OnEditorListener {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
