/*
 * A CountDownLatch that can be released early: abort drains the count to zero and sets a flag, and
 * both await methods then throw AbortedException instead of returning normally.
 */
package com.solrabex.awsutil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AbortableCountDownLatch extends CountDownLatch {

    protected boolean aborted = false;

    public AbortableCountDownLatch(int count) {
        super(count);
    }

    public void abort() {
        // Once the count is already zero this returns without setting the flag, so an abort after
        // normal completion, or a second abort, leaves waiters with the normal result.
        if (getCount() == 0) {
            return;
        }

        this.aborted = true;
        while (getCount() > 0) {
            countDown();
        }
    }

    public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        boolean result = super.await(timeout, unit);
        if (aborted) {
            throw new AbortedException();
        }
        return result;
    }

    public void await() throws InterruptedException {
        super.await();
        if (aborted) {
            throw new AbortedException();
        }
    }

    /**
     * Extends InterruptedException, so callers that already handle interruption also catch an
     * abort.
     */
    public static class AbortedException extends InterruptedException {

        public AbortedException() {
        }

        public AbortedException(String detailMessage) {
            super(detailMessage);
        }

    }
}
