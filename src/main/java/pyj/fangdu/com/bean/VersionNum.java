/*
 * Wraps the single string androidver; toString defers to Object's default, so printing it shows
 * the class name and hash, not the version.
 */
package pyj.fangdu.com.bean;

public class VersionNum {
    private String androidver;

    public String getAndroidver() {
        return androidver;
    }

    public void setAndroidver(String androidver) {
        this.androidver = androidver;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
