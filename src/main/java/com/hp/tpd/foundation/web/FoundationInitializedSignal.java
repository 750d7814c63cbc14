/*
 * A process-wide, one-shot gate: waitForFoundationInitialized blocks until
 * signalFoundationInitialized is first called, and returns at once after that.
 */
package com.hp.tpd.foundation.web;

import java.util.concurrent.CountDownLatch;

public class FoundationInitializedSignal {

   private static final CountDownLatch waitForInit = new CountDownLatch(1);

   public static void waitForFoundationInitialized() {
      try {
         waitForInit.await();
      } catch (InterruptedException ex) {
         Thread.currentThread().interrupt();
      }
   }

   public static void signalFoundationInitialized() {
      waitForInit.countDown();
   }
}
