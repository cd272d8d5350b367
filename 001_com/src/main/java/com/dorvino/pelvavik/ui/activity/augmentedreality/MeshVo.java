/*
 * Pairs a texture with its 3D model so both are cached together.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality;

public class MeshVo {
	public Texture texture;
	public Ar3DModel model;

	public MeshVo(Texture texture, Ar3DModel model) {
		this.texture = texture;
		this.model = model;
	}
}
