/*
 * Single callback run when the user asks to retry a failed action.
 */
package pyj.fangdu.com.callback;

public interface RetryCallback {

    void onRetry();

}
