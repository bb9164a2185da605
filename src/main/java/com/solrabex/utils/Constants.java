package com.solrabex.utils;

/**
 * Intent-extra and preference keys, request/result codes and image-type codes shared by the
 * screens.
 */
public class Constants {

    public static final String TAG = "PropertyInspection";

    // intent extras
    public static final String FROM = "from";
    public static final String COMPLETED_REPORTS = "completed_reports";
    public static final String PROPERTY_DETAILS = "property_details";
    public static final String REPORT_TEMPLATES = "report_templates";
    public static final String VERSION_NAME = "version_name";
    public static final String POSITION = "position";
    public static final String IMAGECOUNT = "image_count";
    public static final String CLICKCOUNT = "click_count";
    public static final String DONEPATHS = "done_paths";
    public static final String PREVIEWPATHS = "preview_paths";
    public static final String FULLSCREEN_IMAGEPATH = "fullscreen_image_path";
    public static final String DELETEDPOSITION = "deleted_position";
    public static final String IS_DELETED = "is_deleted";

    // "shared_data" preference keys
    public static final String SAVE_TO_ROLL = "save_to_roll";
    public static final String SIGN_IN_AUTOMATICALLY = "sign_in_automatically";
    public static final String DAYVALUE = "day_value";
    public static final String DOWNLOADINSPECTION = "download_inspection";
    public static final String FLASH_MODE = "flash_mode";
    public static final String KEY_RICOH_IP_ADDRESS = "ricoh_ip_address";
    public static final String SENDTIME = "send_time_";

    // request codes of the full-screen preview (CompletePreview)
    public static final int FULLSCREENMODE = 300;
    public static final int FULLSCREENMODE_SECOND = 301;
    // result code that needs no handling
    public static final int DONE = 130;

    // values of the image-type column (-1 = plain image)
    public static final int TYPE_SPHERICAL_IMAGE = 1;
    public static final int TYPE_CYLINDRICAL_IMAGE = 2;
}
