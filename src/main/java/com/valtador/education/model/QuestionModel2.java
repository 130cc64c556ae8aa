/*
 * Carries a succeed string with the items. Unlike several similar models, it has no sucInfo field.
 */
package com.valtador.education.model;

import java.util.List;

/**
 * 服务器响应，列表
 */
// 首页获取问题菜单：dataInfo:[{dictId(主键id),name(类型名称),webUrl(跳转地址)}]
public class QuestionModel2 {
    public String succeed;
    public List<QuestionModelItem> dataInfo;

    public class QuestionModelItem {
        public String dictId;
        public String name;
        public String webUrl;
    }
}
