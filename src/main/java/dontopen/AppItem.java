/*
 * Plain data holder for one entry of the more-apps list. Setters fill all four string fields, but
 * getters exist only for the app name and the store link.
 */
package dontopen;

/**
 * One app of the more-apps service.
 */
public class AppItem {
    private String appName;
    private String storeLink;
    private String arrangeId;
    private String attachment;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    public void setArrangeId(String arrangeId) {
        this.arrangeId = arrangeId;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
