/*
 * Holds three credential strings, an access key id, a key secret and a security token, as a plain
 * bean with getters and setters and no behaviour of its own.
 */
package pyj.fangdu.com.bean;

public class AliyunOss {
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    /**
     * Parameter and field differ only in the case of the first letter, so the bare assignment
     * targets the field without needing this.
     */
    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
