/*
 * Serializable holder pairing an id and text value with a page number and an index.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class ChooseAreaInfo implements Serializable {
	public int chooseId;
	public String chooseValue;

	public int choosePage;
	public int chooseIndex;
}
