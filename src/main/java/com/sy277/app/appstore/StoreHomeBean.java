package com.sy277.app.appstore;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value object compared on all three fields. It has no setters, so its values stay as constructed.
 */
public final class StoreHomeBean {
	private String gameDescription;
	private String gameIcon;
	private String gameName;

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
		return Intrinsics.areEqual((Object) this.gameName, (Object) storeHomeBean.gameName) && Intrinsics.areEqual((Object) this.gameIcon, (Object) storeHomeBean.gameIcon) && Intrinsics.areEqual((Object) this.gameDescription, (Object) storeHomeBean.gameDescription);
	}

	@Override
	public int hashCode() {
		String str = this.gameName;
		int hashCode = 0;
		// Uses the usual 31-based combination, with null fields counted as 0. For example, hashes
		// 1, 2 and 3 give (1*31+2)*31+3 = 1026.
		int hashCode2 = (str != null ? str.hashCode() : 0) * 31;
		String str2 = this.gameIcon;
		int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
		String str3 = this.gameDescription;
		if (str3 != null) {
			hashCode = str3.hashCode();
		}
		return hashCode3 + hashCode;
	}

	@Override
	public String toString() {
		// The description is labelled gameDesption here, not gameDescription.
		return "StoreHomeBean(gameName=" + this.gameName + ", gameIcon=" + this.gameIcon + ", gameDesption=" + this.gameDescription + ")";
	}
}
