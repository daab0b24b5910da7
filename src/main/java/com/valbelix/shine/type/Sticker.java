/*
 * Sticker from the server, parsed from the JSON keys id, thumbUrl and imageUrl. toJson writes it
 * back under the same keys. As a Parcelable it passes between components carrying only those three
 * fields.
 */
package com.valbelix.shine.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sticker or bubble from the server. downloading and progress are the state of the full image's
 * download and are not saved.
 */
public class Sticker implements Parcelable {
	public int id;
	public String thumbUrl;
	public String imageUrl;
	/**
	 * Neither toJson nor the parcel writes these two fields, so a copy starts with false and 0.
	 */
	public boolean downloading;
	public int progress;

	public Sticker(JSONObject json) {
		id = json.optInt("id");
		thumbUrl = json.optString("thumbUrl");
		imageUrl = json.optString("imageUrl");
	}

	/**
	 * Reads in the order writeToParcel writes: id, thumbUrl, imageUrl. If one order changes
	 * without the other, the fields are misread.
	 */
	private Sticker(Parcel in) {
		id = in.readInt();
		thumbUrl = in.readString();
		imageUrl = in.readString();
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("thumbUrl", thumbUrl);
			json.put("imageUrl", imageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(thumbUrl);
		dest.writeString(imageUrl);
	}

	public static final Parcelable.Creator<Sticker> CREATOR = new Parcelable.Creator<Sticker>() {
		@Override
		public Sticker createFromParcel(Parcel in) {
			return new Sticker(in);
		}

		@Override
		public Sticker[] newArray(int size) {
			return new Sticker[size];
		}
	};
}
