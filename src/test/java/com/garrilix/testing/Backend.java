/*
 * JUnit rule that starts a BackendServer before each test, points RequestHelper.baseUrl at it, and
 * stops it after.
 */
package com.garrilix.testing;

import java.io.IOException;
import org.junit.rules.ExternalResource;
import server.BackendServer;
import unnamed.RequestHelper;

/** A test's backend: the stand-in started on a free port, the app pointed at it, stopped after. */
public final class Backend extends ExternalResource {
  /**
   * Public so tests can read and change the server's users and home data directly.
   */
  public BackendServer server;

  @Override
  protected void before() throws IOException {
    server = BackendServer.start();
    RequestHelper.baseUrl = server.url();
  }

  @Override
  protected void after() {
    server.stop();
  }
}
