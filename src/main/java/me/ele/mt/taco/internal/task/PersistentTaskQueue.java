/*
 * Runs tasks on a shared executor and keeps them in SharedPreferences so unfinished work resumes
 * after a restart. The constructor loads every stored entry on the executor, drops entries that
 * fail to deserialize, re-runs unfinished tasks and then opens the latch. enqueue waits on that
 * latch, so new tasks never race the load. Each stored value is the caller's serialized data plus
 * a ",0" or ",1" finish suffix added by WrappedTaskPersistence. Task.finish and cancel feed back
 * into the queue, rewriting or deleting the task's entry.
 */
package me.ele.mt.taco.internal.task;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import me.ele.common.BaseValueProvider;
import me.ele.mt.taco.internal.RemoteInteractor;
import me.ele.util.SharedPreferencesUtils;

/**
 * 持久化的任务队列.
 */
public class PersistentTaskQueue {
    private final SharedPreferences sharedPreferences;
    private final TaskPersistence persistence;

    /**
     * Loaded and enqueued tasks, searched by type in cancelOpposites; finished tasks loaded from
     * storage stay here too. Guarded by its own lock.
     */
    private final Collection<Task> allTasks = new HashSet<>();
    /**
     * Opened once the stored tasks have been loaded; put waits on it before touching storage.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    private Executor executor = BaseValueProvider.compute();

    public PersistentTaskQueue(Context context, TaskPersistence persistence) {
        this.sharedPreferences = SharedPreferencesUtils.provideUnified(context, "taco_task_queue", Context.MODE_PRIVATE);
        this.persistence = new WrappedTaskPersistence(persistence);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Map<String, ?> all = sharedPreferences.getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    // A null stored value is passed on as null, which the wrapper turns into a
                    // null task, so that entry is removed.
                    Task task = PersistentTaskQueue.this.persistence.deserialize(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                    if (task == null) {
                        editor.remove(entry.getKey());
                    } else {
                        task.setQueue(PersistentTaskQueue.this);
                        synchronized (allTasks) {
                            allTasks.add(task);
                        }
                        // Finished tasks are kept in memory and in storage but are not run again.
                        if (!task.finish) {
                            execute(task);
                        }
                    }
                }
                editor.apply();
                latch.countDown();
            }
        });
    }

    private void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * 把任务加入处理队列.
     *
     * @param task 任务, 不允许为null.
     * @return task, 为了调用连写方便.
     */
    public Task enqueue(Task task) {
        if (task == null) {
            throw new NullPointerException();
        }
        task.setQueue(this);
        put(task);
        return task;
    }

    /**
     * 加入缓存队列.
     */
    private void put(Task task) {
        do {
            try {
                // Interrupts are swallowed and the wait is retried, so put never proceeds before
                // storage has been read.
                latch.await();
                break;
            } catch (InterruptedException ignore) { /* ignore */ }
        } while (true);

        // Continues only if the task is enforced or no entry exists for its key. For example, with
        // a key already stored (finished or not) and enforce false, the call returns silently and
        // the task never runs.
        if (!(task.enforce() || !sharedPreferences.contains(task.key()))) {
            return;
        }

        maySaveToLocal(task);

        // Opposites are cancelled after this task is saved but before it joins allTasks, so it
        // cannot cancel itself even if its own type is among its opposites.
        cancelOpposites(task.opposites());

        synchronized (allTasks) {
            allTasks.add(task);
        }

        execute(task);
    }

    /**
     * 如果该任务需要存入本地, 则存入.
     */
    void maySaveToLocal(Task task) {
        if (task.persistent()) {
            // The stored value embeds the current finish flag, so calling this again after
            // finish(true) rewrites the entry with status 1. Non-persistent tasks are never
            // stored.
            sharedPreferences.edit().putString(task.key(), persistence.serialize(task)).apply();
        }
    }

    /**
     * 取消领域内的冲突.
     */
    private void cancelOpposites(Set<Integer> opposites) {
        List<Task> toBeRemoved = new ArrayList<>();
        synchronized (allTasks) {
            for (Task task : allTasks) {
                // Matches by type number; onCancel of each matched task runs while the allTasks
                // lock is held.
                if (opposites.contains(task.type())) {
                    toBeRemoved.add(task);
                    task.cancel();
                }
            }
        }
        removeAll(toBeRemoved);
    }

    /**
     * 从队列和本地移除指定的任务.
     */
    private void removeAll(List<Task> toBeRemoved) {
        // All key removals go through one editor and are applied together asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        synchronized (this.allTasks) {
            for (Task task : toBeRemoved) {
                allTasks.remove(task);
                editor.remove(task.key());
            }
        }
        editor.apply();
    }

    public static abstract class Task implements Runnable, RemoteInteractor.Cancelable {

        private PersistentTaskQueue queue;

        private boolean finish = false;
        private boolean cancel = false;

        private boolean enforce = false;

        private boolean persistent = true;

        private int type;
        private String key;
        private Map<String, String> extra;

        public Task(int type, String key, Map<String, String> extra) {
            this.type = type;
            this.key = key;
            // A null extra becomes an empty immutable map, so getExtra never returns null.
            this.extra = extra == null ? Collections.<String, String>emptyMap() : extra;
        }

        public Map<String, String> getExtra() {
            return extra;
        }

        public void setEnforce(boolean enforce) {
            this.enforce = enforce;
        }

        public void setPersistent(boolean persistent) {
            this.persistent = persistent;
        }

        public boolean persistent() {
            return persistent;
        }

        public boolean enforce() {
            return enforce;
        }

        public int type() {
            return type;
        }

        public String key() {
            return key;
        }

        /**
         * Only the first call sets the flag, and onCancel runs only if the task had not already
         * finished.
         */
        @Override
        public final synchronized void cancel() {
            if (!cancel) {
                cancel = true;
                if (!this.finish) { // 还没结束该任务.
                    onCancel();
                }
            }
        }

        /**
         * 这个任务已经完成.
         *
         * @param success 是否成功.
         */
        public final synchronized void finish(boolean success) {
            // The queue is set by enqueue or by loading, so finish before either throws.
            if (queue == null) {
                throw new IllegalStateException("need enqueue first");
            }
            // Ignored after a cancel or an earlier finish. On success the entry stays, rewritten
            // as finished; on failure the task is deleted from memory and storage.
            if (!this.cancel && !this.finish) {
                this.finish = true;
                if (success) {
                    queue.maySaveToLocal(this);
                } else {
                    queue.removeAll(Collections.singletonList(this));
                }
            }
        }

        /**
         * "对立面", 一个任务放入队列后将会把"对立面"全部取消掉.
         */
        public abstract Set<Integer> opposites();

        @Override
        public abstract void run();

        /**
         * 当任务被取消时, 可能从执行线程中.
         */
        protected void onCancel() {

        }

        void setQueue(PersistentTaskQueue self) {
            this.queue = self;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "type=" + type +
                    ", key='" + key + '\'' +
                    ", finish=" + finish +
                    ", cancel=" + cancel +
                    ", enforce=" + enforce +
                    ", persistent=" + persistent +
                    ", queue=" + queue +
                    '}';
        }
    }

    /**
     * 任务持久化工具
     */
    public interface TaskPersistence {
        String serialize(Task task);

        /**
         * @param key    任务的键.
         * @param action 序列化后的数据, 格式为 ${data},${status}, status = 1 已经完成, status = 0 还未完成
         */
        Task deserialize(String key, String action);
    }

    static class WrappedTaskPersistence implements TaskPersistence {
        private TaskPersistence persistence;

        public WrappedTaskPersistence(TaskPersistence persistence) {
            this.persistence = persistence;
        }

        @Override
        public String serialize(Task task) {
            // Appends the finish status as the last two characters; for example, data "abc" of an
            // unfinished task is stored as "abc,0".
            return persistence.serialize(task) + ',' + (task.finish ? '1' : '0');
        }

        @Override
        public Task deserialize(String key, String action) {
            if (action != null) {
                int i = action.lastIndexOf(',');
                // The last comma must be the second-to-last character. "abc,1" (comma at index 3,
                // length 5) yields data "abc" and finish true, while "abc,10" or "abc" returns
                // null. Commas earlier in the data are kept.
                if (i == action.length() - 2) {
                    Task task = persistence.deserialize(key, action.substring(0, i));
                    if (task != null) {
                        char c = action.charAt(action.length() - 1);
                        if (c == '0' || c == '1') {
                            task.finish = c == '1';
                            return task;
                        }
                    }
                }
            }
            return null;
        }
    }
}
