// Stand-in for the Tencent COS XML SDK (not served): an upload task that can be cancelled.
package com.tencent.cos.xml.transfer;

public class COSXMLUploadTask {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
