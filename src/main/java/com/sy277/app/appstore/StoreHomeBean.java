/*
 * Immutable value holder for one store row (name, icon URL, description), with value equality over
 * all three fields.
 */
package com.sy277.app.appstore;

import kotlin.jvm.internal.Intrinsics;

public final class StoreHomeBean {
	private String gameDescription;
	private String gameIcon;
	private String gameName;

	/**
	 * Each argument must be non-null, and a null one throws before any field is set.
	 */
	public StoreHomeBean(String gameName, String gameIcon, String gameDesption) {
		Intrinsics.checkParameterIsNotNull(gameName, "gameName");
		Intrinsics.checkParameterIsNotNull(gameIcon, "gameIcon");
		Intrinsics.checkParameterIsNotNull(gameDesption, "gameDesption");
		this.gameName = gameName;
		this.gameIcon = gameIcon;
		this.gameDescription = gameDesption;
	}

	public final String getGameName() {
		return this.gameName;
	}

	public final String getGameIcon() {
		return this.gameIcon;
	}

	public final String getGameDescription() {
		return this.gameDescription;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof StoreHomeBean)) {
			return false;
		}
		StoreHomeBean storeHomeBean = (StoreHomeBean) obj;
		// Fields are compared with null-aware equality in name, icon, description order, stopping
		// at the first difference.
		return Intrinsics.areEqual(this.gameName, storeHomeBean.gameName) && Intrinsics.areEqual(this.gameIcon, storeHomeBean.gameIcon) && Intrinsics.areEqual(this.gameDescription, storeHomeBean.gameDescription);
	}

	@Override
	public int hashCode() {
		String name = this.gameName;
		int descriptionHash = 0;
		// Computes 31*(31*h(name)+h(icon))+h(description), with null hashing to 0; for example,
		// hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
		int nameHash = (name != null ? name.hashCode() : 0) * 31;
		String icon = this.gameIcon;
		int nameAndIconHash = (nameHash + (icon != null ? icon.hashCode() : 0)) * 31;
		String description = this.gameDescription;
		if (description != null) {
			descriptionHash = description.hashCode();
		}
		return nameAndIconHash + descriptionHash;
	}

	@Override
	public String toString() {
		// The description is printed under the label gameDesption.
		return "StoreHomeBean(gameName=" + this.gameName + ", gameIcon=" + this.gameIcon + ", gameDesption=" + this.gameDescription + ")";
	}
}
