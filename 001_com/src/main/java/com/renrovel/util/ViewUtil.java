package com.renrovel.util;

import android.view.View;

import java.lang.reflect.Field;

public class ViewUtil {

	private static Field mViewFlagsField = null;
	private static Field VISIBILITY_MASK_Field = null;

	public static boolean canViewReceivePointerEvents(View v) {

		// The fields are looked up once and cached; if a platform has no mViewFlags field, the
		// getInt calls below throw NullPointerException.
		if (mViewFlagsField == null) { // 只查询获取一次
			Field[] fields = View.class.getDeclaredFields();
			Field.setAccessible(fields, true); // 私有变量设为可访问
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals("mViewFlags")) {
					mViewFlagsField = fields[i];
				}
				if (fields[i].getName().equals("VISIBILITY_MASK")) {
					VISIBILITY_MASK_Field = fields[i];
				}
			}
		}
		int mViewFlags = 0;
		int VISIBILITY_MASK = 0;
		try {

			mViewFlags = mViewFlagsField.getInt(v);

		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}

		try {

			VISIBILITY_MASK = VISIBILITY_MASK_Field.getInt(v);

		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}

		// Treated as visible when the masked visibility bits are zero, or when an animation is
		// attached even if the view is hidden.
		return ((mViewFlags & VISIBILITY_MASK) == 0) || v.getAnimation() != null;
	}
}
