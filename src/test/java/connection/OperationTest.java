/*
 * Tests the Operation chain of the connection package: the decorators, the executor dispatcher,
 * and ControllerIpResolver with its time-to-live cache and its store of known addresses. Name
 * lookups are steered by rewriting the JDK hosts file named by jdk.net.hosts.file. Each test saves
 * that file first and restores it afterwards. The static ControllerAddresses store is cleared
 * first, so addresses stored by an earlier test do not count as already stored. Recorder captures
 * the callback order, the failure and the calling thread.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {
    /**
     * new File throws NullPointerException here if the jdk.net.hosts.file property is unset, so
     * the whole class needs it.
     */
    private final File hosts = new File(System.getProperty("jdk.net.hosts.file"));
    private String originalHosts;
    private final Context context = RuntimeEnvironment.getApplication();

    static class Recorder implements Operation.Callback {
        final List<String> events = new ArrayList<>();
        Exception failure;
        /**
         * Kept so a test can tell whether the callback ran on the executor's thread or the
         * caller's.
         */
        Thread thread;

        @Override
        public void onSuccess() {
            thread = Thread.currentThread();
            events.add("success");
        }

        @Override
        public void onFailure(Exception e) {
            thread = Thread.currentThread();
            failure = e;
            events.add("failure");
        }
    }

    @Before
    public void saveHosts() throws Exception {
        originalHosts = new String(Files.readAllBytes(hosts.toPath()), StandardCharsets.UTF_8);
        // The store is static and survives between tests. Without clearing it, an address stored
        // earlier would not set the updated flag.
        ControllerAddresses.Store.addresses.clear();
    }

    @After
    public void restoreHosts() throws Exception {
        writeHosts(originalHosts);
    }

    private void writeHosts(String content) throws Exception {
        Files.write(hosts.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void decoratorsChainToTheDelegateOnTheExecutorAndReportThrows() throws Exception {
        RuntimeException boom = new RuntimeException("boom");
        List<Exception> reported = new ArrayList<>();
        Operation throwing = (callback, lock) -> {
            throw boom;
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Recorder recorder = new Recorder();
        // The dispatcher runs LoggingDecorator on the executor, which calls
        // ErrorReportingDecorator, which calls the throwing operation. The thrown exception must
        // reach onFailure as the same instance and be reported once.
        new ExecutorDispatcher(new LoggingDecorator(new ErrorReportingDecorator(throwing, reported::add)), executor)
            .execute(recorder, new ResourceLocks.Lock());
        // Shutdown plus awaitTermination makes sure the task has finished and its writes are
        // visible before the Recorder fields are read.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(List.of("failure"), recorder.events);
        assertSame(boom, recorder.failure);
        assertEquals(List.of(boom), reported);
        assertNotSame(Thread.currentThread(), recorder.thread);

        Recorder passed = new Recorder();
        // A succeeding operation passes straight through, and nothing is reported, so the sink
        // keeps its single earlier entry.
        new ErrorReportingDecorator((callback, lock) -> callback.onSuccess(), reported::add)
            .execute(passed, new ResourceLocks.Lock());
        assertEquals(List.of("success"), passed.events);
        assertEquals(1, reported.size());
    }

    @Test
    public void resolverCachesForItsTtlAndStoresEachNewAddressOnce() throws Exception {
        writeHosts("127.0.0.1 localhost\n127.0.0.1 control.example\n");
        ControllerIpResolver resolver = new ControllerIpResolver(context, 60_000);
        ResourceLocks.Lock first = new ResourceLocks.Lock();
        Recorder recorder = new Recorder();
        resolver.execute(recorder, first);
        assertEquals(List.of("success"), recorder.events);
        assertEquals(InetAddress.getByName("127.0.0.1"), resolver.resolvedAddress);
        // A first resolution of an address not yet stored sets the lock's updated flag and adds
        // the address to the preference set.
        assertTrue(first.updated().get());
        assertTrue(context.getSharedPreferences(ControllerAddresses.PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(ControllerAddresses.KEY_ADDRESSES, null).contains("127.0.0.1"));

        // within the time-to-live the cached address stays, and a stored address flags nothing
        writeHosts("127.0.0.1 localhost\n127.0.0.2 control.example\n");
        ResourceLocks.Lock second = new ResourceLocks.Lock();
        resolver.execute(new Recorder(), second);
        assertEquals(InetAddress.getByName("127.0.0.1"), resolver.resolvedAddress);
        assertFalse(second.updated().get());

        // expired: resolved again, the new address is stored and flagged
        resolver.resolvedAt -= 120_000;
        ResourceLocks.Lock third = new ResourceLocks.Lock();
        resolver.execute(new Recorder(), third);
        assertEquals(InetAddress.getByName("127.0.0.2"), resolver.resolvedAddress);
        assertTrue(third.updated().get());
        assertTrue(ControllerAddresses.Store.isStored(InetAddress.getByName("127.0.0.2")));
    }

    @Test
    public void resolverResolvesAgainAfterAClockStepBackAndFailsOnAnUnknownHost() throws Exception {
        writeHosts("127.0.0.1 localhost\n127.0.0.3 control.example\n");
        ControllerIpResolver resolver = new ControllerIpResolver(context, 60_000);
        resolver.resolvedAddress = InetAddress.getByName("127.0.0.9");
        resolver.resolvedAt = System.currentTimeMillis() + 600_000;
        resolver.execute(new Recorder(), new ResourceLocks.Lock());
        assertEquals(InetAddress.getByName("127.0.0.3"), resolver.resolvedAddress);

        // With no entry for control.example, the lookup fails with UnknownHostException through
        // onFailure, and the lock's updated flag stays false.
        writeHosts("127.0.0.1 localhost\n");
        ControllerIpResolver fresh = new ControllerIpResolver(context, 60_000);
        Recorder recorder = new Recorder();
        ResourceLocks.Lock lock = new ResourceLocks.Lock();
        fresh.execute(recorder, lock);
        assertEquals(List.of("failure"), recorder.events);
        assertTrue(recorder.failure instanceof UnknownHostException);
        assertFalse(lock.updated().get());
    }
}
