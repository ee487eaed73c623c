/*
 * Mutable profile record. Every field except confirm has both a getter and a setter, so the client
 * can change profile values, as MainActivity does before passing the object to
 * preferences.saveUser, but cannot change the confirmation state. Paired fields such as schoolId
 * and schoolName, or laneId and laneName, have independent setters, so a change to one must be
 * matched by the caller to keep the pair consistent.
 */
package pyj.fangdu.com.bean;

/**
 * The member's profile; confirm is 0 until the member has confirmed it.
 */
public class UserInfo {
    private String userId;
    private String phone;
    private String nickName;
    private String headImg;
    private String userItem;
    private String userStatus;
    private String idNumber;
    /**
     * schoolId and schoolName are set separately, so updating one without the other leaves them
     * mismatched.
     */
    private String schoolId;
    private String schoolName;
    private String subject;
    private String schoolAge;
    /**
     * laneId and laneName are set separately, so the caller must update both to keep them aligned.
     */
    private String laneId;
    private String laneName;
    private String itemName;
    private String sex;
    /**
     * A primitive int, so it reads as 0 whenever no value was set; there is no setter, so it keeps
     * whatever value it was created with.
     */
    private int confirm;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserItem() {
        return userItem;
    }

    public void setUserItem(String userItem) {
        this.userItem = userItem;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSchoolAge() {
        return schoolAge;
    }

    public void setSchoolAge(String schoolAge) {
        this.schoolAge = schoolAge;
    }

    public String getLaneId() {
        return laneId;
    }

    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }

    public String getLaneName() {
        return laneName;
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getConfirm() {
        return confirm;
    }
}
