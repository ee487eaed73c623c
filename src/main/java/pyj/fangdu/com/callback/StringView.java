package pyj.fangdu.com.callback;

/**
 * Receives three separate text values.
 */
public interface StringView {

    void showFirst(String first);

    void showSecond(String second);

    void showThird(String third);
}
