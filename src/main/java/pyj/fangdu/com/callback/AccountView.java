/*
 * Callbacks through which account logic returns a message, the user's account data or a warning to
 * the screen.
 */
package pyj.fangdu.com.callback;

import pyj.fangdu.com.bean.UserInfo;

public interface AccountView {

    void showMessage(String msg);

    void showAccount(UserInfo user);

    void showWarning(String msg);
}
