/*
 * Callback that receives an int result code and an untyped payload.
 */
package pyj.fangdu.com.utils;

public interface ValueListener {
    void onResult(int code, Object payload);
}
