/*
 * Runtime exception carrying a server error text; getErrorMessage turns a null or empty message
 * into an empty string.
 */
package pyj.fangdu.com.net;

import android.text.TextUtils;

public class ApiException extends RuntimeException{

    private String message;

    public ApiException(String msg) {
        super(msg);
        message = msg;
    }

    public String getErrorMessage() {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }

        return message;
    }
}
