// Stand-in for Chromium's ObserverList (base), under its shortened name.
package org.chromium.base;

import java.util.ArrayList;

public final class ObserverList {
    final ArrayList<Object> observers = new ArrayList<>();

    // addObserver
    public boolean a(Object observer) {
        if (observer == null || observers.contains(observer)) return false;
        return observers.add(observer);
    }
}
