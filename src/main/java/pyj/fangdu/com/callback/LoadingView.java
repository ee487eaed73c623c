/*
 * Single callback asking the screen to show its loading state.
 */
package pyj.fangdu.com.callback;

public interface LoadingView {

    void showLoading();
}
