/*
 * Holds a list of Dynamic entries; each entry keeps its id, type, url, description, file size,
 * title and creation time as strings.
 */
package com.briviza.mobile.study.bean;

import java.util.List;

/**
 * 动态
 */

public class TrainningBean {

    public List<Dynamic> dynamic;

    public class Dynamic {
        public String dynamicId;
        public String type;
        public String url;
        public String desc;
        public String fileSize;
        public String title;
        public String createTime;
    }

}
