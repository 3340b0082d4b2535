/*
 * Runs webservice.StartApp in a separate JVM with this test's java binary and class path, reads
 * all of its merged output, and checks that it exits with 0 after printing the service address and
 * reaching the splash screen and then the login screen.
 */
package ralmetor.android.com.pinpool;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's start command runs webservice.StartApp on the test class path; so does this test. */
public class StartProgramTest {

    @Test
    public void startsTheServiceAndReachesLogin() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
                "webservice.StartApp").redirectErrorStream(true).start();
        // Closing stdin gives the child end-of-input at once.
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(5, TimeUnit.MINUTES));
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.matches("(?s).*Stand-in web service at http://localhost:\\d+/.*"
                + "Screen: activity\\.SplashActivity.*Screen: activity\\.Login_Activity.*"));
    }
}
