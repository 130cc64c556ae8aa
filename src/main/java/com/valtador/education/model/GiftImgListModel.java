/*
 * Holds a status pair and a list of image entries, each an image value with its giftImgId. The
 * item class is static.
 */
package com.valtador.education.model;

import java.util.List;

public class GiftImgListModel {
    public String succeed;
    public String sucInfo;
    public List<DataListBean> dataInfo;

    public static class DataListBean {
        public String image;
        public String giftImgId;
    }
}
