package com.solrabex;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Brings up the stand-in server (stubs/server) for the tests and the start command, on 127.0.0.1:443 with
 * the key the build made (target/stand-in/keystore.jks, trusted through -Djavax.net.ssl.trustStore), unless
 * it already answers there. It stops with this JVM.
 */
public final class StandIn {
  public static final File DATA = new File("target/stand-in");

  private StandIn() {}

  public static synchronized void start() throws Exception {
    if (answers()) return;
    Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java",
        "stubs/server/seed.txt", new File(DATA, "keystore.jks").getPath(), "stand-in", DATA.getPath())
        .redirectErrorStream(true).redirectOutput(new File(DATA, "server.log")).start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    for (int i = 0; i < 300 && !answers(); i++) {
      if (!server.isAlive()) throw new IllegalStateException("stand-in server ended: see " + DATA + "/server.log");
      Thread.sleep(100);
    }
  }

  private static boolean answers() {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
