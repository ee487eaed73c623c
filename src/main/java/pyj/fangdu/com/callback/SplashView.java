/*
 * Callbacks for the start screen: the latest version code as a string, which SplashActivity parses
 * as an integer, or a network error.
 */
package pyj.fangdu.com.callback;

public interface SplashView {

    void onVersionFetched(String latest);

    void onNetworkError();
}
