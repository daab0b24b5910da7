/*
 * Mutable holder of a bubble's text, colour and mirror/flip flags, which travels between
 * components as a Parcelable.
 */
package com.valbelix.shine.type;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The text of a bubble sticker with its colour and mirror/flip state.
 */
public class StickerText implements Parcelable {
	public String text;
	public int color;
	public String colorName;
	public boolean mirrored;
	public boolean flipped;

	public StickerText() {
	}

	/**
	 * Reads the five fields in the exact order writeToParcel writes them.
	 */
	private StickerText(Parcel in) {
		text = in.readString();
		color = in.readInt();
		colorName = in.readString();
		// Each flag is written as an int, 1 or 0, and any nonzero value reads back as true.
		mirrored = in.readInt() != 0;
		flipped = in.readInt() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeInt(color);
		dest.writeString(colorName);
		dest.writeInt(mirrored ? 1 : 0);
		dest.writeInt(flipped ? 1 : 0);
	}

	public static final Parcelable.Creator<StickerText> CREATOR = new Parcelable.Creator<StickerText>() {
		@Override
		public StickerText createFromParcel(Parcel in) {
			return new StickerText(in);
		}

		@Override
		public StickerText[] newArray(int size) {
			return new StickerText[size];
		}
	};
}
