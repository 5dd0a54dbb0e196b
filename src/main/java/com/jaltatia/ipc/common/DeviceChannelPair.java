package com.jaltatia.ipc.common;

import java.util.Objects;

/**
 * A device and one of its channels (a null channel stands for the whole device); equal pairs name the
 * same device and channel, so pairs can key sets and maps.
 */
public class DeviceChannelPair<D, C> {

    private final D first;
    private final C second;

    public DeviceChannelPair(D first, C second) {
        this.first = first;
        this.second = second;
    }

    public D getFirst() {
        return first;
    }

    public C getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceChannelPair)) {
            return false;
        }
        DeviceChannelPair<?, ?> other = (DeviceChannelPair<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
