/*
 * Callback LoadingSubscriber runs when a request fails on a network error.
 */
package pyj.fangdu.com.net;

public interface DisconnectListener {
    void onDisconnect();
}
