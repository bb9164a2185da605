/*
 * Holds a distribution URL, an S3 bucket name, a key id and secret, and a nested ObjectPath of
 * base paths for inspection images, advertisements, signatures and videos. Nothing here sets the
 * package-private fields, so they stay null unless same-package code or reflection fills them.
 */
package com.solrabex.bean;

public class AWSConfigData {

	String distributionUrl;

	public String getDistributionUrl() {
		return distributionUrl;
	}
	public String getS3_bucket() {
		return s3_bucket;
	}
	public String getKey_id() {
		return key_id;
	}
	public String getKey_secret() {
		return key_secret;
	}
	public ObjectPath getObject_base_path() {
		return object_base_path;
	}
	String s3_bucket;
	String key_id;
	String key_secret;
	/**
	 * Returned by getObject_base_path; its four getters are null until the fields are filled.
	 */
	public static class ObjectPath {
	String inspection_images;
	String inspection_advertisement;
	String inspection_signature;
	String inspection_videos;
		public String getInspection_images() {
			return inspection_images;
		}
		public String getInspection_advertisement() {
			return inspection_advertisement;
		}
		public String getInspection_signature() {
			return inspection_signature;
		}
		public String getInspection_videos() {
			return inspection_videos;
		}
	
	
	}
	ObjectPath object_base_path;
	
}
