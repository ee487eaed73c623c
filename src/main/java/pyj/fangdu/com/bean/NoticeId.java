package pyj.fangdu.com.bean;

/**
 * Id of the newest notice.
 */
public class NoticeId {
    private int noticeId;

    /**
     * A primitive, so it reads 0 when the field is absent.
     */
    public int getNoticeId() {
        return noticeId;
    }
}
