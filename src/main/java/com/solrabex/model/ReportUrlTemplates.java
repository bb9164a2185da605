/*
 * Gson target for the report URL templates object, mapping the download, quick_view and video
 * keys. Any key missing from the JSON leaves its field null.
 */
package com.solrabex.model;

import com.google.gson.annotations.SerializedName;

public class ReportUrlTemplates {

	@SerializedName("download")
	private String download;

	@SerializedName("quick_view")
	private String quickView;

	@SerializedName("video")
	private String video;

	public void setQuickView(String quickView) {
		this.quickView = quickView;
	}

	public String getQuickView() {
		return quickView;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo() {
		return video;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getDownload() {
		return download;
	}
}
