package com.gallevo.example;

import static com.gallevo.example.ExampleHost.CALLBACKS;
import static com.gallevo.example.ExampleHost.call;

import app.backend.SdkServer;

import com.gallevo.sdk.Gallevo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class of the SDK through the example host: the SDK server replacement for the class, the SDK torn down after each test. */
public abstract class SdkServerTestBase {
  protected static SdkServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new SdkServer(SdkServer.PORT);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @After
  public void tearDown() {
    call(Gallevo::teardown);
    CALLBACKS.clear();
  }
}
