package pyj.fangdu.com.bean;

/**
 * Address of an uploaded file.
 */
public class UrlInfo {
    private String url;

    /**
     * Null when the field is absent.
     */
    public String getUrl() {
        return url;
    }
}
