/*
 * Runs queued install steps from activity lifecycle callbacks. Until request() is called, call()
 * only returns true to keep waiting; afterwards each call() removes and runs the next step, whose
 * result says whether to keep going. After cancel(), call() always returns false.
 */
package me.ele.upgrademanager;

import java.util.LinkedList;

public class Installer {

  /**
   * Set by request() and never cleared, so every later call consumes a step.
   */
  private boolean requesting = false;
  private boolean cancel = false;
  private LinkedList<InstallRunnable> installInterceptorsList;
  private Runnable cancelRun;

  public Installer(LinkedList<InstallRunnable> installInterceptorsList, Runnable cancelRun) {
    this.installInterceptorsList = installInterceptorsList;
    this.cancelRun = cancelRun;
  }

  // 手动请求请求权限
  public void request() {
    requesting = true;
    call();
  }

  // 手动取消
  public void cancel() {
    cancel = true;
    if (cancelRun != null) {
      cancelRun.run();
    }
  }

  // 生命周期调度
  // callbackList 中的操作结束返回值为 true 代表下次生命周期需要调用回调, false 代表不在执行
  public boolean call() {
    if (cancel) return false;
    if (requesting) {
      // pop removes the head; a step must still be queued here, because pop on an empty LinkedList
      // throws NoSuchElementException rather than returning null.
      InstallRunnable callback = installInterceptorsList.pop();
      if (callback != null) {
        return callback.call();
      }
      return false;
    } else {
      return true;
    }
  }

  public interface InstallRunnable {
    boolean call();
  }
}
