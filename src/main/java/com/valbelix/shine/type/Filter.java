package com.valbelix.shine.type;

/**
 * A photo filter: asset paths of its lookup table, optional overlay and optional cover image.
 */
public class Filter {
	public String id;
	public String lookupPath;
	public String overlayPath;
	public String coverPath;

	public Filter(String id, String lookupPath, String overlayPath, String coverPath) {
		this.id = id;
		this.lookupPath = lookupPath;
		this.overlayPath = overlayPath;
		this.coverPath = coverPath;
	}
}
