/*
 * Holds one product id with the ids recommended for it.
 */
package com.renrovel.apptrack;

import java.util.ArrayList;

public class RecoProduct {
	public String prodId;
	public ArrayList<String> recoProdList = new ArrayList<String>();
}
