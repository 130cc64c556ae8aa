/*
 * Holds the succeed and sucInfo status strings and a list of majors, each with a name, a code and
 * a majorId.
 */
package com.valtador.education.model;

import java.util.List;

public class MajorListModel {
    public String succeed;
    public String sucInfo;
    public List<MajorListBean> dataInfo;

    public static class MajorListBean {
        public String name;
        public String code;
        public String majorId;
    }
}
