package pyj.fangdu.com.bean;

/**
 * One school; sortLetters is filled on the client before sorting.
 */
public class SchoolInfo {
    private String schoolId;
    private String schoolName;
    private String sortLetters;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Null until the client fills it, so set it before sorting.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
