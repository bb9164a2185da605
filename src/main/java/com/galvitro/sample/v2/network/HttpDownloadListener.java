package com.galvitro.sample.v2.network;

/**
 * Passed to getImage; callers pass null and nothing is called back through it.
 */
public interface HttpDownloadListener {
}
