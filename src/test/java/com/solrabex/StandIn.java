package com.solrabex;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Brings up the stand-in server (stubs/server) for the tests and the start command, on 443 of the loopback
 * address the hosts file gives the app's host names, with
 * the key the build made (target/stand-in/keystore.jks, trusted through -Djavax.net.ssl.trustStore), unless
 * it already answers there. It stops with this JVM.
 */
public final class StandIn {
  public static final File DATA = new File("target/stand-in");

  private StandIn() {}

  public static synchronized void start() throws Exception {
    if (answers()) return;
    Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java",
        "stubs/server/seed.txt", new File(DATA, "keystore.jks").getPath(), "stand-in", DATA.getPath(), "443", address())
        .redirectErrorStream(true).redirectOutput(new File(DATA, "server.log")).start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    for (int i = 0; i < 300 && !answers(); i++) {
      if (!server.isAlive()) throw new IllegalStateException("stand-in server ended: see " + DATA + "/server.log");
      Thread.sleep(100);
    }
  }

  /** where the hosts file (-Djdk.net.hosts.file) points the app's host names */
  private static String address() throws Exception {
    return InetAddress.getByName("app.service.example").getHostAddress();
  }

  private static boolean answers() {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress(address(), 443), 200);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
