/*
 * Callbacks asking a paged screen to show its loading or its error state.
 */
package pyj.fangdu.com.callback;

public interface PagedView {

    void showLoading();

    void showError();
}
