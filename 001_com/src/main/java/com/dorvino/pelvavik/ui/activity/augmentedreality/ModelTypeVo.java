/*
 * Holds one mapping entry: a type code and the model file name.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality;

public class ModelTypeVo {
	public String type;
	public String modelName;
	
	public ModelTypeVo(String type,String modelName){
		this.type = type;
		this.modelName = modelName;
	}

}
