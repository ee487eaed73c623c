/*
 * Callback LoadingHandler runs when the user cancels a loading dialog.
 */
package pyj.fangdu.com.net;

public interface CancelListener {
    void onCancel();
}
