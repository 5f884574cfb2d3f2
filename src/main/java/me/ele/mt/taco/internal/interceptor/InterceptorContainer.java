/*
 * Holds an ordered interceptor list and drives a message through it by index. Each step's
 * Chain.next() calls the next index with a clone of the message. A step that does not call next
 * ends the dispatch there.
 */
package me.ele.mt.taco.internal.interceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.mt.taco.IMessage;
import me.ele.mt.taco.Interceptor;
import me.ele.mt.taco.internal.message.BaseMessage;

public class InterceptorContainer {
    private ArrayList<Interceptor> list;

    public InterceptorContainer(int size) {
        this.list = new ArrayList<>(size);
    }

    public InterceptorContainer add(Interceptor interceptor) {
        if (interceptor == null) {
            throw new NullPointerException("interceptor == null");
        }
        list.add(interceptor);
        return this;
    }

    /**
     * Builds a new container in the order this list, then before, then after; this container is
     * not changed. Example: [A] with before [B] and after C gives [A, B, C].
     */
    public InterceptorContainer cloneWith(List<Interceptor> before, Interceptor... after) {
        InterceptorContainer container = new InterceptorContainer(list.size() + before.size() + after.length);
        container.list.addAll(this.list);
        container.list.addAll(before);
        container.list.addAll(Arrays.asList(after));
        return container;
    }

    public void dispatch(BaseMessage message) {
        intercept(0, message);
    }

    /**
     * Calling next past the last interceptor throws, so the final interceptor must not continue,
     * as DispatchInterceptor does. Without an ExecutorInterceptor in the list, each step calls the
     * next one directly, so the whole chain runs on one call stack.
     */
    private void intercept(final int index, final BaseMessage message) {
        if (index >= list.size()) {
            throw new IndexOutOfBoundsException(index + " is out of range " + list.size());
        }

        final Interceptor interceptor = list.get(index);
        interceptor.intercept(new Interceptor.Chain() {
            @Override
            public IMessage message() {
                return message;
            }

            @Override
            public void next() {
                // Each later step receives its own clone rather than the object the current step
                // holds.
                InterceptorContainer.this.intercept(index + 1, message.clone());
            }
        });
    }

}
