/*
 * Drives ListenerChain with logging proxy listeners and checks that it keeps each listener once,
 * skips null and forwards every callback to each listener in the order they were added. Each proxy
 * checks the arguments it receives and records a line per call in a shared log. The final log is
 * compared with the full expected order.
 */
package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.dispatch.model.Extras;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ListenerChainTest {
    private final Event event = new Event();
    private final Extras extras = new Extras();
    private final List<String> log = new ArrayList<>();

    /** A listener that logs its calls and equals every other listener. */
    private EventListener listener(String name) {
        // Proxies are used so that one handler covers all five interface methods.
        return (EventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {EventListener.class},
                (proxy, method, args) -> {
                    // Every proxy equals every other and shares hash 0, yet the test expects a, b
                    // and c, so duplicates must be told apart by identity rather than equals.
                    if (method.getName().equals("equals")) {
                        return true;
                    }
                    if (method.getName().equals("hashCode")) {
                        return 0;
                    }
                    // Checks that the chain forwards the arguments unchanged: the exact event for
                    // each method, plus true, 7 and extras for the flags variant.
                    assertArrayEquals(method.getName().endsWith("Flags")
                            ? new Object[] {event, true, (byte) 7, extras} : new Object[] {event}, args);
                    log.add(name + " " + method.getName());
                    return null;
                });
    }

    @Test
    public void appendsEachListenerOnceAndDispatchesToAllInOrder() {
        ListenerChain chain = ListenerChain.create();
        // Dispatching on an empty chain must neither throw nor reach any listener, so the log
        // stays empty.
        chain.dispatchEventIfBound(event);
        EventListener a = listener("a"), b = listener("b");
        // The second a and b and the null must be skipped, leaving a, b, c in first-added order.
        for (EventListener l : asList(a, b, a, b, null, listener("c"))) {
            ListenerChain.appendListener(chain, l);
        }
        chain.dispatchEvent(event);
        chain.dispatchEventWithFlags(event, true, (byte) 7, extras);
        chain.dispatchEventIfBound(event);
        chain.dispatchReset(event);
        chain.dispatchClose(event);
        // The expected log runs method by method, with all three listeners called for each method
        // before the next method starts.
        List<String> expected = new ArrayList<>();
        for (String m : asList("dispatchEvent", "dispatchEventWithFlags", "dispatchEventIfBound", "dispatchReset", "dispatchClose")) {
            for (String name : asList("a", "b", "c")) {
                expected.add(name + " " + m);
            }
        }
        assertEquals(expected, log);
    }
}
