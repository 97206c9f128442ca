// Stand-in for the callback of that library view controller.
package controller;

public class ControllerCallback {
    public ControllerCallback(Object owner) {
    }
}
