/*
 * Pairs one HomeFeaturedTopics object with a DataList of FeaturedImageLabels through getters and
 * setters that store and return the references as given.
 */
package app.bean.home;

import app.bean.DataList;

public class Featured {

    /**
     * Both fields start null and stay so until their setters are called.
     */
    private HomeFeaturedTopics teaturedTopic;
    private DataList<FeaturedImageLabels> imageLabels;

    public HomeFeaturedTopics getTeaturedTopic() {
        return teaturedTopic;
    }

    public void setTeaturedTopic(HomeFeaturedTopics teaturedTopic) {
        this.teaturedTopic = teaturedTopic;
    }

    public DataList<FeaturedImageLabels> getImageLabels() {
        return imageLabels;
    }

    public void setImageLabels(DataList<FeaturedImageLabels> imageLabels) {
        this.imageLabels = imageLabels;
    }
}
