/*
 * Empty Serializable type with no fields of its own.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class AgeCatVo implements Serializable {
}
