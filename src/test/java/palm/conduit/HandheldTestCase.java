package palm.conduit;

import com.sun.pdasync.Transport.CTransportPAD;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Gives each test a stand-in handheld of its own, kept in a state file in a temporary folder, for
 * syncs in this JVM and for programs run in a child JVM.
 */
public abstract class HandheldTestCase {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  File state;

  /** What a child JVM printed on standard output, and its exit code. */
  String output;
  int exitCode;

  @Before
  public void useOwnHandheld() {
    state = new File(folder.getRoot(), "handheld.ser");
    System.setProperty("handheld.file", state.getPath());
  }

  @After
  public void endOpenSync() {
    try {
      SyncManager.sunwSyncEndOfSync(0);
    } catch (SyncException e) {
      // no sync was under way
    }
  }

  /** Connects as the tester programs do and starts a sync. */
  static void startSync() throws SyncException {
    CTransportPAD transport = new CTransportPAD(false);
    transport.EstablishConnection();
    SyncManager.sunwSyncInit(transport);
  }

  /** Runs a program's main in a child JVM on this test's handheld; its standard error is dropped. */
  void run(Class program, String... args) throws Exception {
    List command = new ArrayList(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-Dhandheld.file=" + state,
        "-cp", System.getProperty("java.class.path"), program.getName()));
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    output = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    exitCode = process.waitFor();
  }
}
