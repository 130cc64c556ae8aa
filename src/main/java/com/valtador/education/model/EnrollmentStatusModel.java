package com.valtador.education.model;

/**
 * Codes run from 1 to 8; an unset int reads 0, which matches none of them.
 */
public class EnrollmentStatusModel {
    /**
     * status 1.未报名 ---报名
     * 2.已报名 ---取消
     * 3.审核中 ---报名审核中
     * 4.已通过 ---查看详情 （可以学习）
     * 5.已拒绝 ---已拒绝
     * 6.退订 ---已退订
     * 7.已退款 ---已退款
     * 8.已结束 ---已结束
     */

    public int status;
}
