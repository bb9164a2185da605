package com.solrabex;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Brings up the stand-in server (stubs/server) for the tests and the start command, on port 443 of the
 * loopback address the hosts file gives the app's host (127.0.0.1, or -Dstand-in.ip), with
 * the key the build made (target/stand-in/keystore.jks, trusted through -Djavax.net.ssl.trustStore), unless
 * it already answers there. It stops with this JVM.
 */
public final class StandIn {
  public static final File DATA = new File("target/stand-in");

  private StandIn() {}

  public static synchronized void start() throws Exception {
    // The name is resolved through the hosts file, so the server binds to the address the app will
    // connect to.
    String address = InetAddress.getByName("app.service.example").getHostAddress();
    // A server that already answers is reused, so every test class can call this. synchronized
    // keeps two callers from starting two servers.
    if (answers(address)) return;
    Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java",
        "stubs/server/seed.txt", new File(DATA, "keystore.jks").getPath(), "stand-in", DATA.getPath(), "443", address)
        .redirectErrorStream(true).redirectOutput(new File(DATA, "server.log")).start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    // Waits up to 300 × 100 ms, about 30 s plus up to 200 ms per connect try. A server that exits
    // meanwhile fails fast and points at its log.
    for (int i = 0; i < 300 && !answers(address); i++) {
      if (!server.isAlive()) throw new IllegalStateException("stand-in server ended: see " + DATA + "/server.log");
      Thread.sleep(100);
    }
  }

  /**
   * True once a TCP connect to port 443 succeeds within 200 ms. Any exception counts as not
   * answering.
   */
  private static boolean answers(String address) {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress(address, 443), 200);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
