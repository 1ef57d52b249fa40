/*
 * Runs the subclass's run() at most once between resets: start from idle marks it running and
 * calls run, and complete() runs the callback and marks it done. Later starts only rerun the
 * callback.
 */
package app.dispatch;

public abstract class OneShotTask implements Runnable {

  // 0 = idle, 1 = running, 2 = completed
  private byte state;

  private Runnable callback;

  public void start() {
    this.start(null);
  }

  public void start(Runnable callback) {
    if (null != callback) {
      this.callback = callback;
    }

    switch (state) {
      case 0:
        state = 1;
        run();
        break;
      case 2:
        complete();
        break;
      // A start while the task is running does nothing; the callback fires later, when complete is
      // called.
      default:
    }
  }

  public void reset() {
    state = 0;
  }

  public void setCallback(Runnable callback) {
    this.callback = callback;
  }

  public void complete() {
    if (null != callback) {
      callback.run();
    }
    state = 2;
  }

}
