/*
 * Generic pool that keeps idle objects in one table and checked-out objects in another, each
 * mapped to the time it entered that table. Subclasses supply create and validate. init seeds one
 * idle object, checkOut hands out a valid idle object or a newly created one, and checkIn drops an
 * object from the checked-out table.
 */
package me.ele.needle.preload;

import android.os.Handler;
import android.os.Looper;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ObjectPool<T> {

  private Hashtable<T, Long> unlocked = new Hashtable<>();
  private Hashtable<T, Long> locked = new Hashtable<>();

  public void init() {
    //initialize with one
    unlocked.put(create(), System.currentTimeMillis());
  }

  protected abstract T create();

  public abstract boolean validate(T t);

  public synchronized T checkOut() {

    T t = null;
    // Invalid idle entries found during the scan are removed from the table, so they are thrown
    // away rather than tried again later.
    if (unlocked.size() > 0) {
      Enumeration<T> e = unlocked.keys();
      while (e.hasMoreElements()) {
        t = e.nextElement();
        if (validate(t)) {
          unlocked.remove(t);
          locked.put(t, System.currentTimeMillis());
          break;
        } else {
          unlocked.remove(t);
          t = null;
        }
      }
    }
    if (t == null) {
      t = create();
    }

    locked.put(t, System.currentTimeMillis());

    // After every checkout, a new object is created on the main thread 100 ms later and added to
    // the idle table, so a later checkout can find one ready.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        T t = create();
        unlocked.put(t, System.currentTimeMillis());
      }
    }, 100);

    return t;
  }

  public synchronized void checkIn(T t) {
    if (t != null) {
      if (locked.containsKey(t)) {
        locked.remove(t);
      }
      //this will help with memory leaks
    }
  }
}
