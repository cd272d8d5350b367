/*
 * Holds a comment's better flag and its formatted better count.
 */
package com.dorvino.pelvavik.o2o.model.response;

public class CommentLikeResponse {

    public boolean has_better;

    public String better_num_format;
}
