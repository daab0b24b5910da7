/*
 * Descriptor of a sticker page, parsed from the JSON keys id and title. It is Parcelable so it can
 * travel in intents and bundles.
 */
package com.valbelix.shine.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One tab of the sticker screen: the page id the stickers are fetched by, and its title.
 */
public class StickerPage implements Parcelable {
	public int id;
	public String title;

	public StickerPage(JSONObject json) {
		// A missing id becomes 0.
		id = json.optInt("id");
		title = json.optString("title");
	}

	/**
	 * The field order must match writeToParcel: id first, then title.
	 */
	private StickerPage(Parcel in) {
		id = in.readInt();
		title = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<StickerPage> CREATOR = new Parcelable.Creator<StickerPage>() {
		@Override
		public StickerPage createFromParcel(Parcel in) {
			return new StickerPage(in);
		}

		@Override
		public StickerPage[] newArray(int size) {
			return new StickerPage[size];
		}
	};
}
