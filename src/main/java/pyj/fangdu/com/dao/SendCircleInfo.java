/*
 * Persistent, serializable record of one circle post awaiting upload, stored by greenDAO in
 * SEND_CIRCLE_INFO through SendCircleInfoDao. Its fields map one-to-one, in declaration order, to
 * the table's columns, with the image list packed into a single text column.
 */
package pyj.fangdu.com.dao;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.List;

import pyj.fangdu.com.utils.StringListConverter;

/**
 * A circle post waiting to be sent; passed to SendCircleService as the "sendInfo" extra.
 */
@Entity
public class SendCircleInfo implements Serializable {
    /**
     * Fixed so that a serialized copy can still be read back after the class is recompiled with
     * compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here, and
     * hasKey treats a null id as not yet stored.
     */
    @Id(autoincrement = true)
    private Long id;
    private String itemId;
    private String laneId;
    private String userId;
    private String type;
    private String sendText;
    /**
     * StringListConverter turns the list into the single TEXT value of column IMG_URL and back; a
     * null list is stored as SQL NULL.
     */
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> imgUrl;
    private String videoImg;
    private String videoUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
