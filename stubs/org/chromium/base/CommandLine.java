// Stand-in for Chromium's CommandLine (base): the engine's switches.
package org.chromium.base;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class CommandLine {
    /** The process command line. */
    public static final AtomicReference<CommandLine> a = new AtomicReference<>();

    /** Switch values by name; "" for a switch without a value. */
    final LinkedHashMap<String, String> switches = new LinkedHashMap<>();

    // init
    public static void h(String[] args) {
        a.set(new CommandLine());
    }

    // getInstance
    public static CommandLine e() {
        return a.get();
    }

    // appendSwitch
    public void a(String name) {
        switches.put(name, "");
    }

    // appendSwitchWithValue
    public void b(String name, String value) {
        switches.put(name, value);
    }

    // getSwitchValue: null when absent
    public String f(String name) {
        return switches.get(name);
    }

    // removeSwitch
    public void i(String name) {
        switches.remove(name);
    }
}
