/*
 * Maps the JSON key androiddes to androidDes, a single string with a getter and setter.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

public class VersionDes {
    @SerializedName("androiddes")
    private String androidDes;

    public String getAndroidDes() {
        return androidDes;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }
}
