/*
 * Checks OneShotTask's lifecycle: run executes only on the first start, complete fires the stored
 * callback, later starts fire their callback at once, and reset lets run execute again.
 */
package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OneShotTaskTest {

    @Test
    public void runsOnceThenReplaysCallbackUntilReset() {
        List<String> log = new ArrayList<>();
        OneShotTask task = new OneShotTask() {
            @Override
            public void run() {
                log.add("run");
            }
        };
        task.start(() -> log.add("done"));
        // A second start before completion must not call run again.
        task.start();
        assertEquals(asList("run"), log);
        // complete calls the callback given to the first start.
        task.complete();
        assertEquals(asList("run", "done"), log);
        // Once completed, a start calls its callback at once without running the task again.
        task.start(() -> log.add("again"));
        assertEquals(asList("run", "done", "again"), log);
        // After reset, start runs the task again.
        task.reset();
        task.start();
        assertEquals(asList("run", "done", "again", "run"), log);
    }
}
