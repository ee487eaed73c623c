/*
 * Callbacks for a user screen: user data, showing and hiding loading, and the result of logging
 * out.
 */
package pyj.fangdu.com.callback;

import pyj.fangdu.com.bean.UserInfo;

public interface UserView {

    void showUser(UserInfo user);

    void showLoading();

    void showLogout();

    void hideLoading();
}
