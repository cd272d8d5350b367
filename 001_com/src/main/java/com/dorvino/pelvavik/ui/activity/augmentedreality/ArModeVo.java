/*
 * Empty class whose constructor's Hack reference sits in a branch that never runs.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality;

import com.dodola.rocoo.Hack;

public class ArModeVo {

	public ArModeVo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
