/*
 * Holds a list of library articles: title, content, author, view count, collection, date and
 * category as strings, plus the ints fabulous, status, state and isFabulous.
 */
package com.valtador.education.model;

import java.util.ArrayList;

public class LibraryListModel {

    public ArrayList<LibraryBean> dataList;

    public class LibraryBean {
        public String libraryId;
        public String title;
        public String content;
        public String username;
        public String browsingVolume;
        public String collection;
        public String createtime;
        public String dictName;
        public int fabulous;
        public int status;
        public int state;
        public int isFabulous;
    }
}
