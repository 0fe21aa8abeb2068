// Stand-in for NeoForge's event bus (stubs/): an event posted reaches the listeners of its type and
// of its supertypes, in the order they were added.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** eventType is null for a listener added without one. */
    private record Listener(Class<?> eventType, Consumer<Object> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(statics ? null : target, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Object>) (Consumer<?>) listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, (Consumer<Object>) (Consumer<?>) listener));
    }

    /**
     * A listener added without its type is offered every event: a cast refused on entry to the
     * lambda (a ClassCastException thrown straight at this method) means the event is not its type.
     */
    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : listeners) {
            if (listener.eventType == null) {
                try {
                    listener.call.accept(event);
                } catch (ClassCastException e) {
                    StackTraceElement top = e.getStackTrace()[0];
                    if (!top.getClassName().equals(EventBus.class.getName()) && !top.getClassName().contains("$$Lambda")) {
                        throw e;
                    }
                }
            } else if (listener.eventType.isInstance(event)) {
                listener.call.accept(event);
            }
        }
        return event;
    }
}
