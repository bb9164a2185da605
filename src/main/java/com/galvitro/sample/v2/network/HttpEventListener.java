package com.galvitro.sample.v2.network;

/**
 * Callbacks of a capture. They may arrive off the main thread.
 */
public interface HttpEventListener {
    void onCheckStatus(boolean newStatus);

    /**
     * latestFileId is the result's "fileUri" in v2 and its "fileUrl" in v2.1.
     */
    void onObjectChanged(String latestFileId);

    void onCompleted();

    void onError(int stringResource);

    void onProgressChange(int stringResource);
}
