/*
 * Routes every request through a PersistentTaskQueue instead of calling the wrapped
 * RemoteInteractor directly. Each call becomes a task: its name is the RequestAction.pack string
 * of the arguments, its type is the action's ordinal, and any extra values ride in a string map.
 * The TaskPersistence here stores a task as the extra map's JSON, then ",", then the type, and
 * rebuilds it through generate, so live and restored tasks are built the same way. When the queue
 * runs a task, the task waits until setCallbackGenerator has supplied a CallbackGenerator, then
 * calls the wrapped interactor with callbacks that finish the task.
 */
package me.ele.mt.taco.internal.interactor;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.mt.taco.ITaco;
import me.ele.mt.taco.TacoException;
import me.ele.mt.taco.common.GsonInstant;
import me.ele.mt.taco.internal.RemoteInteractor;
import me.ele.mt.taco.internal.task.PersistentTaskQueue;

public class PersistentInteractor implements RemoteInteractor {
    private final RemoteInteractor interactor;
    /**
     * Volatile because task threads poll it in a loop while setCallbackGenerator writes it from
     * another thread.
     */
    private volatile CallbackGenerator generator;
    private PersistentTaskQueue queue;

    public PersistentInteractor(RemoteInteractor interactor, Context context) {
        this.interactor = interactor;
        this.queue = new PersistentTaskQueue(context, new PersistentTaskQueue.TaskPersistence() {

            @Override
            public String serialize(PersistentTaskQueue.Task task) {
                Map<String, String> nameValMap = task.getExtra();
                return GsonInstant.getGson().toJson(nameValMap) + "," + task.type();
            }

            @Override
            public PersistentTaskQueue.Task deserialize(String name, String value) {
                // The last comma is used as the separator because the JSON part can itself contain
                // commas. For example, {"token":"t"},4 splits into {"token":"t"} and type 4.
                int index = value.lastIndexOf(",");
                try {
                    if (index >= 0) {
                        int type = Integer.parseInt(value.substring(index + 1));
                        String nameValStr = value.substring(0, index);
                        Map<String, String> nameValMap = GsonInstant.getGson().fromJson(nameValStr,
                                new TypeToken<Map<String, String>>() {}.getType());

                        // Restored tasks are rebuilt with a null callback. Malformed text, a type
                        // outside the enum, or a name that will not unpack all end with null
                        // instead of a task.
                        return generate(name, type, null, nameValMap);
                    }
                } catch (RuntimeException e) {
                    // 格式不对
                }
                return null;
            }
        });
    }

    @Override
    public Cancelable signUp(final SignUpCallback callback) {
        // The caller's SignUpCallback is not kept, so the sign-up result reaches only the callback
        // the generator builds around the task's own innerCallback.
        return queue.enqueue(generate(RequestAction.SIGN_UP.pack(), RequestAction.SIGN_UP.ordinal(), null, null));
    }

    @Override
    public Cancelable updateDeviceId(final String deviceId, final String userToken, final ITaco.RequestCallback callback) {
        return queue.enqueue(generate(RequestAction.UPDATE_DEVICE_ID.pack(deviceId, userToken),
                RequestAction.UPDATE_DEVICE_ID.ordinal(), callback, null));
    }

    @Override
    public Cancelable setAlias(final String userToken, final String alias, final ITaco.RequestCallback callback) {
        return queue.enqueue(generate(RequestAction.SET_ALIAS.pack(userToken, alias),
                RequestAction.SET_ALIAS.ordinal(), callback, null));
    }

    @Override
    public Cancelable deleteAlias(final String userToken, final ITaco.RequestCallback callback) {
        return queue.enqueue(generate(RequestAction.DELETE_ALIAS.pack(userToken),
                RequestAction.DELETE_ALIAS.ordinal(), callback, null));
    }

    @Override
    public Cancelable bindChannel(final String userToken, final int channel, final String channelToken, final ITaco.RequestCallback callback) {
        return queue.enqueue(generate(RequestAction.SET_CHANNEL.pack(userToken, channel, channelToken),
                RequestAction.SET_CHANNEL.ordinal(), callback, null));
    }

    @Override
    public Cancelable uploadVersion(final String userToken, final String version, final ITaco.RequestCallback callback) {
        // The token travels in the extra map rather than in the name, because SDK_VER packs only
        // the version; onRun reads it back with extraMap.get("token").
        return queue.enqueue(generate(RequestAction.SDK_VER.pack(version), RequestAction.SDK_VER.ordinal(), callback,
                Collections.singletonMap("token", userToken)));
    }

    @SuppressWarnings("unchecked")
    public PersistentTaskQueue.Task generate(final String name, int type, final ITaco.RequestCallback callback, final Map<String, String> extraMap) {
        // type indexes values() directly, so a value outside 0..5 throws
        // ArrayIndexOutOfBoundsException. The name must unpack to the action's argument count and
        // types, or generate returns null.
        final RequestAction action = RequestAction.values()[type];
        final Object[] params = action.unpack(name);

        if (params == null) {
            return null;
        }

        InteractorTask task = new InteractorTask(type, name, extraMap) {
            @Override
            RemoteInteractor.Cancelable onRun() {
                // Polls every 10 ms until a generator is set. An interrupt is swallowed and the
                // wait continues, so the running thread stays here until setCallbackGenerator is
                // called.
                while (generator == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }

                // Only DELETE_ALIAS and UPDATE_DEVICE_ID report through outerCallback, so only
                // those two reach the caller's callback. The other actions report through a
                // callback the generator wraps around innerCallback.
                switch (action) {
                    case SET_ALIAS:
                        return interactor.setAlias((String) params[0], (String) params[1], generator.createRequestCallback(innerCallback));
                    case DELETE_ALIAS:
                        return interactor.deleteAlias((String) params[0], outerCallback);
                    case UPDATE_DEVICE_ID:
                        return interactor.updateDeviceId((String) params[0], (String) params[1], outerCallback);
                    case SET_CHANNEL:
                        // The cast unboxes the Integer that unpack produced for the middle
                        // SET_CHANNEL field.
                        return interactor.bindChannel((String) params[0], (int) params[1], (String) params[2], generator.createRequestCallback(innerCallback));
                    case SDK_VER: {
                        return interactor.uploadVersion(extraMap.get("token"), (String) params[0], generator.createRequestCallback(innerCallback));
                    }
                    case SIGN_UP:
                        return interactor.signUp(generator.createSignUpCallback(innerCallback));
                    default:
                        throw new AssertionError();
                }
            }

            // Returns the action ordinals listed against this task's own type. SIGN_UP lists every
            // action except UPDATE_DEVICE_ID, and set alias and delete alias each list both alias
            // actions. SDK_VER lists itself plus UPDATE_DEVICE_ID, while SET_CHANNEL and
            // UPDATE_DEVICE_ID list only themselves.
            @Override
            public Set<Integer> opposites() {
                HashSet<Integer> set = new HashSet<>();
                switch (action) {
                    case SIGN_UP:
                        set.addAll(Arrays.asList(RequestAction.SIGN_UP.ordinal(), RequestAction.SET_ALIAS.ordinal(),
                                RequestAction.SET_CHANNEL.ordinal(), RequestAction.DELETE_ALIAS.ordinal(), RequestAction.SDK_VER.ordinal()));
                        break;
                    case SET_ALIAS:
                    case DELETE_ALIAS:
                        set.add(RequestAction.DELETE_ALIAS.ordinal());
                        set.add(RequestAction.SET_ALIAS.ordinal());
                        break;
                    case SET_CHANNEL:
                        set.add(RequestAction.SET_CHANNEL.ordinal());
                        break;
                    case SDK_VER:
                        set.add(RequestAction.SDK_VER.ordinal());
                        // falls through
                    case UPDATE_DEVICE_ID:
                        set.add(RequestAction.UPDATE_DEVICE_ID.ordinal());
                        break;
                    default:
                        break;
                }
                return set;
            }

            // Calls finish(true) only from onSuccess; a failure and an expired token both call
            // finish(false).
            ITaco.RequestCallback innerCallback = new ITaco.RequestCallback() {

                @Override
                public void onFailure(TacoException e) {
                    finish(false);
                }

                @Override
                public void onSuccess() {
                    finish(true);
                }

                @Override
                public void onTokenExpired() {
                    finish(false);
                }
            };

            // For the requests that take the caller's callback: it hears the outcome, then the task
            // finishes as through innerCallback.
            ITaco.RequestCallback outerCallback = new ITaco.RequestCallback() {

                @Override
                public void onFailure(TacoException e) {
                    callback.onFailure(e);
                    innerCallback.onFailure(e);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                    innerCallback.onSuccess();
                }

                @Override
                public void onTokenExpired() {
                    callback.onTokenExpired();
                    innerCallback.onTokenExpired();
                }
            };
        };

        // SIGN_UP is marked enforce. DELETE_ALIAS and UPDATE_DEVICE_ID, the two actions that use
        // the caller's callback through outerCallback, are marked non-persistent, while
        // deserialize always rebuilds tasks with a null callback.
        if (action == RequestAction.SIGN_UP) {
            task.setEnforce(true);
        } else if (action == RequestAction.DELETE_ALIAS || action == RequestAction.UPDATE_DEVICE_ID) {
            task.setPersistent(false);
        }
        return task;
    }

    @Override
    public void onChanged(String appKey, String appSecret) {
        interactor.onChanged(appKey, appSecret);
    }

    /**
     * Queued tasks cannot get past the wait in onRun until this is called, and a replacement
     * generator applies to tasks that run afterwards.
     */
    public void setCallbackGenerator(CallbackGenerator generator) {
        this.generator = generator;
    }

    /**
     * Holds the handle returned by onRun only through a weak reference, so onCancel can cancel the
     * request in flight. Once onCancel has set cancelable to null, run skips onRun, so a cancelled
     * task sends nothing if it is run later.
     */
    abstract static class InteractorTask extends PersistentTaskQueue.Task {
        public InteractorTask(int type, String name, Map<String, String> extra) {
            super(type, name, extra);
        }

        private WeakReference<Cancelable> cancelable = new WeakReference<>(null);

        @Override
        public synchronized void run() {
            // A new task starts with a non-null reference wrapping null, so only an earlier
            // onCancel stops the run here.
            if (cancelable != null) {
                cancelable = new WeakReference<>(onRun());
            }
        }

        @Override
        protected void onCancel() {
            if (cancelable != null) {
                Cancelable request = cancelable.get();
                if (request != null) {
                    request.cancel();
                }
                cancelable = null;
            }
        }

        abstract RemoteInteractor.Cancelable onRun();
    }
}
