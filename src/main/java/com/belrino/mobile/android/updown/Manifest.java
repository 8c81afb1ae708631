/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.belrino.mobile.android.updown;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.belrino.mobile.android.updown.permission.C2D_MESSAGE";
	}
}
