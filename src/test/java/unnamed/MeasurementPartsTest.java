/*
 * Tests small helpers: BundleWrapper's safe-parcel round trip, BundleReceiverStub's binder
 * dispatch, DoubleCheckProvider's memoising, WorkerTask running a DelayedTask on a scheduler
 * worker, and ConditionalPropertyRecord's argument checks and copy methods. The tests work through
 * Android Parcels under Robolectric. Parcels are built by hand where the reading side must be
 * checked on its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parcelling, the binder stub, the memoising provider, delayed tasks and property records.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementPartsTest {

    @Test
    public void bundleWrapperTravelsInASafeParcel() {
        Bundle bundle = new Bundle();
        bundle.putLong("count", 3L);
        bundle.putString("name", "x");
        BundleWrapper wrapper = new BundleWrapper(bundle);
        // Changes made to the bundle returned by toBundle do not reach the bundle the wrapper was
        // built from.
        wrapper.toBundle().putString("other", "y");
        assertFalse(bundle.containsKey("other"));

        Parcel parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        // Rewind before reading, because writing leaves the position at the end of the data.
        parcel.setDataPosition(0);
        BundleWrapper copy = (BundleWrapper) BundleWrapper.CREATOR.createFromParcel(parcel);
        assertEquals(Long.valueOf(3), copy.getLong("count"));
        assertEquals("x", copy.getString("name"));
        // A missing key reads as 0, not null.
        assertEquals(Long.valueOf(0), copy.getLong("missing"));

        // fields other than 2 are skipped
        parcel = Parcel.obtain();
        // A hand-built object puts fields 3 and 4 around the bundle in field 2. The reader keeps
        // field 2, skips the rest, and stops at the object's end, which here is the end of the
        // parcel.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 3, 7);
        SafeParcelWriter.writeBundle(parcel, 2, bundle, false);
        SafeParcelWriter.writeString(parcel, 4, "later", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        copy = (BundleWrapper) BundleWrapper.CREATOR.createFromParcel(parcel);
        assertEquals("x", copy.getString("name"));
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void bundleReceiverTakesCallOne() throws RemoteException {
        final Bundle[] received = new Bundle[1];
        BundleReceiverStub stub = new BundleReceiverStub() {
            @Override
            public void onBundleReceived(Bundle bundle) {
                received[0] = bundle;
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("event", "open");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Transaction 1 expects the interface token, then an int 1 marking that a bundle is
        // present, then the bundle itself.
        data.writeInterfaceToken(stub.descriptor);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.setDataPosition(0);
        assertTrue(stub.transact(1, data, reply, 0));
        assertEquals("open", received[0].getString("event"));
        reply.setDataPosition(0);
        // readException throws if the stub wrote an exception into the reply, so passing means it
        // wrote none.
        reply.readException();

        data = Parcel.obtain();
        data.writeInterfaceToken(stub.descriptor);
        data.setDataPosition(0);
        // The unknown code 2 is not handled and returns false.
        assertFalse(stub.transact(2, data, Parcel.obtain(), 0));
    }

    @Test
    public void doubleCheckProviderMakesItsValueOnce() {
        AtomicInteger made = new AtomicInteger();
        Provider<Object> counting = () -> "value " + made.incrementAndGet();
        // of wraps the counting provider so that it is called only once. Wrapping a provider that
        // already is one returns it unchanged, and SharedConfigProvider.INSTANCE hands out the
        // same object each time.
        Provider<Object> once = DoubleCheckProvider.of(counting);
        assertEquals("value 1", once.get());
        assertEquals("value 1", once.get());
        assertEquals(1, made.get());
        assertSame(once, DoubleCheckProvider.of(once));
        assertSame(SharedConfigProvider.INSTANCE.get(), SharedConfigProvider.INSTANCE.get());

        // a provider that asks itself while making its value, and gets another one, is refused
        DoubleCheckProvider<Object>[] self = new DoubleCheckProvider[1];
        // With made at 1, the first get makes "outer 2" and calls get again, which makes "outer 3"
        // and calls get once more. That third call returns and stores "inner", so a result
        // different from the stored one comes back, and get throws IllegalStateException.
        self[0] = new DoubleCheckProvider<>(() -> made.get() < 3 ? "outer " + made.incrementAndGet() + self[0].get() : "inner");
        try {
            self[0].get();
            fail("a recursive provider with different results must be refused");
        } catch (IllegalStateException expected) {
            // refused
        }
    }

    @Test
    public void workerTaskRunsItsTaskOnceOnTheWorker() throws Exception {
        final String[] ranOn = new String[1];
        final AtomicInteger runs = new AtomicInteger();
        DelayedTask task = new DelayedTask() {
            @Override
            public void execute() {
                runs.incrementAndGet();
                ranOn[0] = Thread.currentThread().getName();
            }
        };
        SchedulerOwner owner = new SchedulerOwner();
        task.scheduledTime = 5;
        // The task's scheduledTime of 5 is reset to 0 once it runs, and the second run does not
        // execute it again.
        WorkerTask workerTask = new WorkerTask(task, owner);
        workerTask.run();
        workerTask.run();
        // Shutting down and awaiting termination makes sure the queued task has finished before
        // the counts are read. It ran once, on a thread other than the test's.
        owner.getScheduler().worker.shutdown();
        assertTrue(owner.getScheduler().worker.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(1, runs.get());
        assertEquals(0, task.scheduledTime);
        assertNotSame(Thread.currentThread().getName(), ranOn[0]);
        try {
            // After shutdown the worker refuses the task with IllegalStateException.
            workerTask.run();
            fail("a shut down worker takes no task");
        } catch (IllegalStateException expected) {
            // refused
        }
    }

    @Test
    public void propertyRecordChecksItsTimesAndKeepsOnlyTrue() {
        ConditionalPropertyRecord record = new ConditionalPropertyRecord("app", "event", 2);
        try {
            // The fifth argument, -1, is the negative time that is refused.
            new ConditionalPropertyRecord("app", "event", 0, 0, -1, 0, 0, null, null, null, null);
            fail("a negative time must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        try {
            new ConditionalPropertyRecord("", "event", 1);
            fail("an empty name must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        // withDetails keeps only a true flag: false leaves active null rather than FALSE.
        assertNull(record.withDetails(1L, 2L, false).active);
        assertEquals(Boolean.TRUE, record.withDetails(1L, 2L, true).active);
        // withTimes(50, 40) sets lastSeen to 50 and startTime to 40, and the chained copies keep
        // the event name.
        ConditionalPropertyRecord seen = record.withEventCount(9).withTimes(50, 40);
        assertEquals(9, seen.eventCount);
        assertEquals(50, seen.lastSeen);
        assertEquals(Long.valueOf(40), seen.startTime);
        assertEquals("event", seen.eventName);
    }
}
