/*
 * Describes courseware as chapters, each with an ordered list of sections that carry file links
 * and a completion type. succeed and sucInfo hold the response status fields as strings. The
 * nested toString methods print the whole tree, so logging the root shows every chapter and
 * section.
 */
package com.valtador.education.model;

import java.io.Serializable;
import java.util.List;

public class CourseWareModel {
    public String sucInfo;
    public String succeed;
    public List<DataInfoBean> dataInfo;

    @Override
    public String toString() {
        return "CourseWareModel{" +
                "sucInfo='" + sucInfo + '\'' +
                ", succeed='" + succeed + '\'' +
                ", dataInfo=" + dataInfo +
                '}';
    }

    /**
     * One chapter: its id and name plus its sections. It implements Serializable, as SecListBean
     * does, while the outer model does not.
     */
    public class DataInfoBean implements Serializable {
        public String chapterId;
        public String chName;
        public List<SecListBean> secList;

        @Override
        public String toString() {
            return "DataInfoBean{" +
                    "chapterId='" + chapterId + '\'' +
                    ", chName='" + chName + '\'' +
                    ", secList=" + secList +
                    '}';
        }

        public class SecListBean implements Serializable {
            public String secName;
            public String length_time;
            public String fileUrl;
            public String standard;
            public String highDefinition;
            public String sectionId;
            /**
             * The inline note gives 0 as not finished and 100 as finished. No other value is given
             * a meaning here.
             */
            public int type;// 0未学完   100 已完成

            @Override
            public String toString() {
                return "SecListBean{" +
                        "secName='" + secName + '\'' +
                        ", length_time='" + length_time + '\'' +
                        ", fileUrl='" + fileUrl + '\'' +
                        ", standard='" + standard + '\'' +
                        ", highDefinition='" + highDefinition + '\'' +
                        ", sectionId='" + sectionId + '\'' +
                        ", type=" + type +
                        '}';
            }
        }
    }
}
