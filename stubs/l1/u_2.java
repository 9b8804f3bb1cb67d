// Stand-in for the obfuscated download library (l1.*): u_2 is the download manager, holding the
// running tasks; its instance lives in t_2.a.
package l1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class u_2 {
    // The running tasks
    public static final List<c_2> c = new CopyOnWriteArrayList<>();

    // Pauses every running task
    public void b() {
        for (c_2 task : c) {
            task.paused = true;
        }
    }
}
