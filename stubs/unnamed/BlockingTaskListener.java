/* Stand-in for play-services-tasks' internal latch listener behind Tasks.await (17.2.1 serves it only obfuscated). */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Lets a waiting thread go on once the task has ended in any way. */
final class BlockingTaskListener implements CompositeListener<Object> {
    private final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        latch.countDown();
    }

    @Override
    public void onCanceled() {
        latch.countDown();
    }

    void await() throws InterruptedException {
        latch.await();
    }

    boolean awaitFor(long timeout, TimeUnit unit) throws InterruptedException {
        return latch.await(timeout, unit);
    }
}
