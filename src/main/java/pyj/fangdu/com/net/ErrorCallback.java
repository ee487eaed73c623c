/*
 * Receives the error text when a LoadingSubscriber request fails.
 */
package pyj.fangdu.com.net;

public interface ErrorCallback {
    void onError(String errorMessage);
}
