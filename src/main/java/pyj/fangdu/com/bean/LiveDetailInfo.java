/*
 * Binds the JSON keys id and livecontent to itemId and liveDesc, two strings behind plain getters
 * and setters.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

public class LiveDetailInfo {
    @SerializedName("id")
    private String itemId;
    /**
     * Unlike LiveDetail, the description here comes from livecontent, not ldes.
     */
    @SerializedName("livecontent")
    private String liveDesc;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLiveDesc() {
        return liveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        this.liveDesc = liveDesc;
    }
}
