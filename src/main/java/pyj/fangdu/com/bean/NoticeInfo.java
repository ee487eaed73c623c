/*
 * Read-only notice with its description and time kept as unparsed strings.
 */
package pyj.fangdu.com.bean;

/**
 * One notice.
 */
public class NoticeInfo {
    private String desc;
    private String time;

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}
