package pyj.fangdu.com.bean;

/**
 * The API key handed out for the day.
 */
public class PhoneKey {
    private String key;

    /**
     * Null when the field is absent.
     */
    public String getKey() {
        return key;
    }
}
