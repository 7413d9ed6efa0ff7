// Stand-in for Minecraft/Forge: an event bus; each listener gets the posted events of its type or a subtype.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class IEventBus {
    private record Listener(Class<?> type, Consumer<Event> target) {}
    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), e -> listener.accept((T) e)));
    }

    public void register(Class<?> subscriber) {
        Arrays.stream(subscriber.getMethods()).sorted(Comparator.comparing(Method::getName))
                .filter(m -> Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class))
                .forEach(m -> listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(null, e);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                })));
    }

    public boolean post(Event event) {
        // Listeners run in registration order with no priorities, and a cancelled event still
        // reaches the rest, unlike Forge, which skips listeners not set to receive cancelled
        // events.
        for (Listener listener : new ArrayList<>(listeners)) if (listener.type.isInstance(event)) listener.target.accept(event);
        return event.isCanceled();
    }
}
