package pyj.fangdu.com.bean;

import com.a.a.a.c;

/**
 * The Java name differs in case, so the annotation maps it from "androiddes".
 */
public class VersionDes {
    @c(a="androiddes")
    private String androidDes;

    public String getAndroidDes() {
        return androidDes;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }
}
