/*
 * Holds one string read under the field name androidurl, with a getter and setter.
 */
package pyj.fangdu.com.bean;

public class VersionAddress {
    private String androidurl;

    public String getAndroidurl() {
        return androidurl;
    }

    public void setAndroidurl(String androidurl) {
        this.androidurl = androidurl;
    }
}
