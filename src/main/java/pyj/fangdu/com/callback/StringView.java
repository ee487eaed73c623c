package pyj.fangdu.com.callback;

/**
 * Receives the uploaded head image address and the saved head image and school.
 */
public interface StringView {

    void showHeadUploaded(String url);

    void showHeadSaved(String headImg);

    void showSchoolSaved(String schoolId);
}
