/*
 * Pairs an int code with an untyped payload, both set only in the constructor and exposed through
 * getters alone.
 */
package pyj.fangdu.com.utils;

public class IntObjectPair {
    private int code;
    private Object payload;

    public IntObjectPair(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }
}
