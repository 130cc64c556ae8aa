package com.valtador.education.model;

/**
 * Holds only the rating state; an unset int reads 0, which is neither listed value.
 */
public class CourseIsCommentModel {
    public int type;// 1已评价 2未评价
}
