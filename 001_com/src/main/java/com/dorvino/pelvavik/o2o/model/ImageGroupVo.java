/*
 * Plain holder pairing a title with a list of images.
 */
package com.dorvino.pelvavik.o2o.model;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

/**
 * 图片组合
 */
public class ImageGroupVo {

    public String title;
    public List<ImageVo> images;
}
