/*
 * Groups four DataList collections, of HotServer, SellerObj, Topic and ZhongChou items, into one
 * object with a getter and setter for each. The accessors only store and return references, so a
 * getter hands back the very list its setter received, and a field never set reads as null.
 */
package app.bean.home;

import app.bean.DataList;
import app.bean.quanzi.Topic;
import app.bean.server.SellerObj;
import app.bean.zhongchou.ZhongChou;

public class QueryAll {
    private DataList<HotServer> sellerServices;
    private DataList<SellerObj> sellers;
    private DataList<Topic> featuredTopics;
    private DataList<ZhongChou> crowdfundings;

    public DataList<HotServer> getSellerServices() {
        return sellerServices;
    }

    public void setSellerServices(DataList<HotServer> sellerServices) {
        this.sellerServices = sellerServices;
    }

    public DataList<SellerObj> getSellers() {
        return sellers;
    }

    public void setSellers(DataList<SellerObj> sellers) {
        this.sellers = sellers;
    }

    public DataList<Topic> getFeaturedTopics() {
        return featuredTopics;
    }

    public void setFeaturedTopics(DataList<Topic> featuredTopics) {
        this.featuredTopics = featuredTopics;
    }

    public DataList<ZhongChou> getCrowdfundings() {
        return crowdfundings;
    }

    public void setCrowdfundings(DataList<ZhongChou> crowdfundings) {
        this.crowdfundings = crowdfundings;
    }
}
