/*
 * Persistent, serializable record of one homework submission still to be uploaded, kept by
 * greenDAO in SEND_WORK_INFO via SendWorkInfoDao. Its fields match the table's columns in
 * declaration order, with the image list stored as one text column.
 */
package pyj.fangdu.com.dao;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.List;

import pyj.fangdu.com.utils.StringListConverter;

/**
 * A homework waiting to be sent; passed to SendWorkService as the "sendInfo" extra.
 */
@Entity
public class SendWorkInfo implements Serializable {
    /**
     * A fixed value keeps previously serialized instances readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until insertion, when SendWorkInfoDao copies the new row id in; a null id is how
     * the DAO tells an unsaved entity from a stored one.
     */
    @Id(autoincrement = true)
    private Long id;
    private String lessonId;
    private String laneId;
    private String userId;
    private String type;
    private String sendText;
    /**
     * The list is flattened by StringListConverter into the IMG_URL text column and rebuilt when
     * read; a null list stays null in both directions.
     */
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> imgUrl;
    private String url;
    private String videoImg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLaneId() {
        return laneId;
    }

    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendText() {
        return sendText;
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }
}
