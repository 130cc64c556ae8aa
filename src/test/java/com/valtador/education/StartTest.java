/*
 * Launches the splash activity and idles 2000 ms so it moves on, then requires MainActivity next,
 * with a backend notice title among its visible texts, which are printed for diagnosis.
 */
package com.valtador.education;

import static org.junit.Assert.assertTrue;

import com.valtador.education.activity.FlashActivity;
import com.valtador.education.activity.MainActivity;
import java.util.List;
import org.junit.Test;

/** The start: the launcher's splash opens MainActivity, whose home tab fills from the backend. */
public class StartTest extends AppTest {
    @Test
    public void splashOpensMainWithHomeFilled() {
        start(FlashActivity.class);
        idleFor(2000);
        MainActivity main = follow(MainActivity.class);
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("Reached " + main.getClass().getSimpleName() + ", showing: " + shown);
        assertTrue(shown.toString(), shown.contains("关于开展安全生产月活动的通知"));
    }
}
