/*
 * Runs batches of S3 uploads or downloads through the AWS TransferUtility and blocks the calling
 * thread until the batch ends. Each batch method makes an AbortableCountDownLatch sized to its
 * input and schedules one transfer per usable file. It counts down straight away for skipped
 * files, then waits. Each transfer's listener counts down on completion and aborts the latch on
 * failure, error or loss of network. An abort also cancels every transfer of that type, so the
 * waiting method throws AbortedException.
 */
package com.solrabex.awsutil;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.solrabex.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class SyncTransferManager {

    private final AmazonS3 amazonS3;
    private final TransferUtility transferUtility;

    public SyncTransferManager(Context context, AmazonS3 amazonS3) {
        this.amazonS3 = amazonS3;
        // The SDK's network-loss handler is set up with the context before the TransferUtility
        // that reports network states is built.
        TransferNetworkLossHandler.getInstance(context);
        this.transferUtility = TransferUtility.builder().context(context).s3Client(amazonS3).build();
    }

    /**
     * Keys are local file paths; each value is the remote location prefix for that file.
     */
    public void downloadFiles(String bucketName, HashMap<String, String> filesToDownload,
                              SyncTransferProgressListener transferProgressListener) throws InterruptedException{

        // One count per entry. Every entry must count down once, either skipped or completed, or
        // await never returns. An empty map gives a count of 0, and await returns immediately.
        AbortableCountDownLatch countDownLatch = new AbortableCountDownLatch(filesToDownload.size());

        Iterator<String> keys = filesToDownload.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();

            File fileToDownload = new File(key);
            String awsLocation = filesToDownload.get(key);
            // A path that exists but is not a regular file, such as a directory, is skipped and
            // counted down right away. A missing file is downloaded.
            if (fileToDownload.exists() && !fileToDownload.isFile()) {
                countDownLatch.countDown();
                continue;
            }

            // The key is the prefix and the name from Utils.getFilename joined with no separator
            // added. For example, "reports/" and "a.pdf" give "reports/a.pdf".
            String awsFileKey = awsLocation + Utils.getFilename(key);
            scheduleDownload(bucketName, awsFileKey, fileToDownload, countDownLatch, transferProgressListener);
        }

        // Blocks until every entry is counted down, or throws AbortedException if any transfer
        // aborted the latch.
        countDownLatch.await();
    }

    /**
     * Same flow as the map version, but one prefix serves every file.
     */
    public void downloadFiles(String bucketName, String prefix, List<String> fileToDownloadPathList, SyncTransferProgressListener transferProgressListener) throws InterruptedException{
        AbortableCountDownLatch countDownLatch = new AbortableCountDownLatch(fileToDownloadPathList.size());

        for (String fileToDownloadPath : fileToDownloadPathList) {
            File fileToDownload = new File(fileToDownloadPath);

            if (fileToDownload.exists() && !fileToDownload.isFile()) {
                countDownLatch.countDown();
                continue;
            }
            String key = prefix + Utils.getFilename(fileToDownloadPath);
            scheduleDownload(bucketName, key, fileToDownload, countDownLatch, transferProgressListener);
        }

        countDownLatch.await();
    }

    public void uploadFiles(final String bucketName, String prefix, List<String> fileToUploadFullPathList, SyncTransferProgressListener transferProgressListener) throws InterruptedException {
        AbortableCountDownLatch countDownLatch = new AbortableCountDownLatch(fileToUploadFullPathList.size());

        for (String fileToUploadFullPath : fileToUploadFullPathList) {
            File fileToUpload = new File(fileToUploadFullPath);

            // Uploads skip missing paths and anything that is not a regular file, counting each
            // down so the wait doesn't stall.
            if (!fileToUpload.exists() || !fileToUpload.isFile()) {
                countDownLatch.countDown();
                continue;
            }

            String key = prefix + Utils.getFilename(fileToUploadFullPath);
            scheduleUpload(bucketName, key, fileToUpload, countDownLatch, transferProgressListener);
        }

        countDownLatch.await();
    }

    // Here are some private methods which initiate file transfers
    private void scheduleUpload(final String bucketName, final String awsKey, final File fileToUpload, final AbortableCountDownLatch countDownLatch, final SyncTransferProgressListener transferProgressListener) {

        // Uploaded with empty metadata and the PublicRead canned ACL, so the object is publicly
        // readable.
        TransferObserver uploadObserver = transferUtility.upload(bucketName, awsKey, fileToUpload, new ObjectMetadata(), CannedAccessControlList.PublicRead);

        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Waiting for network is handled the same as failure. cancelAllWithType stops
                // every upload in this TransferUtility, not only this batch, and the abort
                // releases the blocked caller with AbortedException.
                if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
                    transferUtility.cancelAllWithType(TransferType.UPLOAD);
                    countDownLatch.abort();
                } else if (state == TransferState.COMPLETED) {
                    // The count goes down before the listener runs, so the final completion can
                    // release await while onFileTransferCompleted is still running.
                    countDownLatch.countDown();

                    Timber.d("Transfer completed on url %s", amazonS3.getUrl(bucketName, awsKey));

                    if (transferProgressListener != null) {
                        transferProgressListener.onFileTransferCompleted(fileToUpload);
                    }
                }

                // In any case log that state changed for file
                Timber.d("Transfer state changed %s for key %s and item %s", state, awsKey, fileToUpload);
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Nothing to do here
            }

            @Override
            public void onError(int id, Exception ex) {
                // onError follows the same cancel-and-abort path. If FAILED also arrives, the
                // second abort does nothing because the count is already zero.
                Timber.e(ex, "AWS upload error for file: %s", fileToUpload);
                transferUtility.cancelAllWithType(TransferType.UPLOAD);
                countDownLatch.abort();
            }

        });
    }


    private void scheduleDownload(final String bucketName, final String awsKey, final File fileToDownload, final AbortableCountDownLatch countDownLatch, final SyncTransferProgressListener transferProgressListener) {

        transferUtility.download(bucketName, awsKey, fileToDownload, new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
                    // A partly written local file is deleted, so a failed download doesn't leave a
                    // truncated file behind.
                    if (fileToDownload.exists()) {
                        fileToDownload.delete();
                    }
                    transferUtility.cancelAllWithType(TransferType.DOWNLOAD);
                    countDownLatch.abort();
                } else if (state == TransferState.COMPLETED) {
                    countDownLatch.countDown();

                    Timber.d("Transfer completed on url %s", amazonS3.getUrl(bucketName, awsKey));

                    if (transferProgressListener != null) {
                        transferProgressListener.onFileTransferCompleted(fileToDownload);
                    }
                }

                // In any case log that state changed for file
                Timber.d("Transfer state changed %s for key %s and item %s", state, awsKey, fileToDownload);
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Nothing to do here
            }

            @Override
            public void onError(int id, Exception ex) {
                Timber.e(ex, "AWS download error for file: %s", fileToDownload);
                if (fileToDownload.exists()) {
                    fileToDownload.delete();
                }
                transferUtility.cancelAllWithType(TransferType.DOWNLOAD);
                countDownLatch.abort();
            }
        });
    }

    /**
     * Called once for each file that completes. Passing null disables these callbacks.
     */
    public interface SyncTransferProgressListener {

        void onFileTransferCompleted(File file);

    }

}
