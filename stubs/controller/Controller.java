// Stand-in for a library view controller that TrackHolder's styled-attributes role creates (no caller uses it).
package controller;

public class Controller {
    public Controller(Object owner, ControllerCallback callback) {
    }
}
