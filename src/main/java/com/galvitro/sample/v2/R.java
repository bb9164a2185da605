package com.galvitro.sample.v2;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int cannot_start_session = 2131886152;
		public static final int fetch_thumbnail = 2131886281;
		public static final int please_wait_msg = 2131886442;
		public static final int processing = 2131886465;
		public static final int camera_disconnected = 2131886146;
		public static final int device_not_found = 2131886191;
		public static final int fail_store_full = 2131886277;
		public static final int progress_connected = 2131886467;
		public static final int progress_connecting = 2131886468;
		public static final int taking_picture = 2131886513;
	}
}
