/*
 * Bundles six DataList fields, holding HotServer, ServiceSpecsObj, CommentsObj, ServiceAttrsObj,
 * DetailImage and PicObj entries. Each getter returns the stored reference and each setter
 * replaces it, with no copying or checks, so any field left unset reads back as null.
 */
package app.bean.home;

import app.bean.DataList;

public class ServerDetail {
    /**
     * Even this HotServer data is held as a DataList, so callers read its entries from the list
     * rather than from a single object.
     */
    private DataList<HotServer> service;
    private DataList<ServiceSpecsObj> serviceSpecs;
    private DataList<CommentsObj> comments;
    private DataList<ServiceAttrsObj> serviceAttrs;
    private DataList<DetailImage> detailImages;
    /**
     * Separate from detailImages and typed with PicObj rather than DetailImage, so the two image
     * lists are set and read independently.
     */
    private DataList<PicObj> serviceImages;

    public DataList<PicObj> getServiceImages() {
        return serviceImages;
    }

    public void setServiceImages(DataList<PicObj> serviceImages) {
        this.serviceImages = serviceImages;
    }

    public DataList<HotServer> getService() {
        return service;
    }

    public void setService(DataList<HotServer> service) {
        this.service = service;
    }

    public DataList<ServiceSpecsObj> getServiceSpecs() {
        return serviceSpecs;
    }

    public void setServiceSpecs(DataList<ServiceSpecsObj> serviceSpecs) {
        this.serviceSpecs = serviceSpecs;
    }

    public DataList<CommentsObj> getComments() {
        return comments;
    }

    public void setComments(DataList<CommentsObj> comments) {
        this.comments = comments;
    }

    public DataList<ServiceAttrsObj> getServiceAttrs() {
        return serviceAttrs;
    }

    public void setServiceAttrs(DataList<ServiceAttrsObj> serviceAttrs) {
        this.serviceAttrs = serviceAttrs;
    }

    public DataList<DetailImage> getDetailImages() {
        return detailImages;
    }

    public void setDetailImages(DataList<DetailImage> detailImages) {
        this.detailImages = detailImages;
    }
}
